/*
 * Wraps the accounts and invoice reactive repositories in one Spring component and passes saves,
 * finds and deletes straight through. Account listings read only rows with deleted false. Team
 * filtering happens in memory after the query: each account's comma-separated userTeamIds text is
 * parsed by ModelItemMapper and checked for overlap with the caller's team ids.
 */
package com.fs.ps.app.domain.repository.service;

import com.fs.ps.app.domain.model.AccountsModel;
import com.fs.ps.app.domain.model.InvoiceModel;
import com.fs.ps.app.domain.repository.reactive.project.IAccountsCrudRepository;
import com.fs.ps.app.domain.repository.reactive.project.IInvoiceCrudRepository;
import com.fs.ps.app.domain.repository.utils.ModelItemMapper;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Component
public class AccountsRepositoryService extends BaseRepositoryService {

  @Autowired
  private IAccountsCrudRepository accountsCrudRepository;

  @Autowired
  private IInvoiceCrudRepository invoiceCrudRepository;

  public Mono<AccountsModel> save(AccountsModel accountsModel) {
    return accountsCrudRepository.save(accountsModel);
  }

  public Mono<AccountsModel> findById(Long id) {
    return accountsCrudRepository.findById(id);
  }

  public Mono<Void> removeById(Long id) {
    return accountsCrudRepository.deleteById(id);
  }

  public Flux<AccountsModel> findAllAccounts() {
    return accountsCrudRepository.findByDeletedFalse();
  }

  /**
   * Keeps accounts that share at least one team with userTeamIds; accounts whose userTeamIds is
   * null are dropped.
   */
  public Flux<AccountsModel> findAllAccounts(List<Long> userTeamIds) {
    return findAllAccounts().filter(accountsModel -> isInUserTeams(accountsModel, userTeamIds));
  }

  /**
   * isAll keeps every match; otherwise onlyForUserTeams wins over excludeUserTeams. With both
   * false, an account passes if it has no teams or shares one, so teams "4,5" with userTeamIds [5]
   * passes while "4" fails.
   */
  public Flux<AccountsModel> findAllSubAccountsByParentId(List<Long> userTeamIds, Long parentId, String type,
      boolean excludeUserTeams, boolean onlyForUserTeams, boolean isAll) {
    return accountsCrudRepository.findByParentIdAndTypeAndDeletedFalse(parentId, type)
        .filter(accountsModel -> isAll
            || (onlyForUserTeams ? isInUserTeams(accountsModel, userTeamIds)
            : excludeUserTeams ? !isInUserTeams(accountsModel, userTeamIds)
            : accountsModel.getUserTeamIds() == null || isInUserTeams(accountsModel, userTeamIds)));
  }

  /**
   * ModelItemMapper does not trim tokens, so text such as "1, 2" throws NumberFormatException
   * while filtering.
   */
  private static boolean isInUserTeams(AccountsModel accountsModel, List<Long> userTeamIds) {
    Set<Long> teams = ModelItemMapper.commaSeparatedToLongSet(accountsModel.getUserTeamIds());
    return teams != null && userTeamIds.stream().anyMatch(teams::contains);
  }

  public Mono<InvoiceModel> save(InvoiceModel invoiceModel) {
    return invoiceCrudRepository.save(invoiceModel);
  }

  public Mono<InvoiceModel> findInvoiceById(Long id) {
    return invoiceCrudRepository.findById(id);
  }

  public Mono<Void> deleteInvoiceById(Long id) {
    return invoiceCrudRepository.deleteById(id);
  }

  public Flux<InvoiceModel> findAllInvoices() {
    return invoiceCrudRepository.findAll();
  }
}
