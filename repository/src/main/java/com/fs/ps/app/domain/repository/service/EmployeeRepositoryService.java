/*
 * Groups the reactive data access for employees, attendance, app configuration, holidays and
 * account activation, passing each call to a CRUD repository and returning its Mono or Flux
 * unchanged except for cache side effects. Employee and app-config lookups by id ask CacheManager
 * first and fall back to the repository, putting the loaded value into the cache. Employee saves
 * write the saved value to the cache, while app-config saves, app-config removals and employee
 * deletes evict the cached entry. Attendance, holiday and activation calls never touch the cache.
 * Date-time bounds reach the repositories as strings built by DateUtils.
 */
package com.fs.ps.app.domain.repository.service;

import com.fs.ps.app.common.appconfig.ConfigType;
import com.fs.ps.app.common.util.DateUtils;
import com.fs.ps.app.domain.model.AccountsActivationModel;
import com.fs.ps.app.domain.model.AppConfigModel;
import com.fs.ps.app.domain.model.AttendanceModel;
import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.model.HolidayModel;
import com.fs.ps.app.domain.repository.CacheManager;
import com.fs.ps.app.domain.repository.reactive.hrms.IAccountActivationCrudRepository;
import com.fs.ps.app.domain.repository.reactive.hrms.IAppConfigCrudRepository;
import com.fs.ps.app.domain.repository.reactive.hrms.IAttendanceCrudRepository;
import com.fs.ps.app.domain.repository.reactive.hrms.IEmployeeCrudRepository;
import com.fs.ps.app.domain.repository.reactive.hrms.IHolidayCrudRepository;

import java.time.LocalDateTime;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Employee Repository Service
 *
 */
@Slf4j
@Component
public class EmployeeRepositoryService extends BaseRepositoryService {

  @Autowired
  private IEmployeeCrudRepository employeeCrudRepository;

  @Autowired
  private IAccountActivationCrudRepository accountActivationCrudRepository;

  @Autowired
  private IAttendanceCrudRepository attendanceCrudRepository;

  @Autowired
  private IAppConfigCrudRepository appConfigCrudRepository;

  @Autowired
  private IHolidayCrudRepository holidayCrudRepository;

  /**
   * The same putAsync call stores both employees and app configs, each under its own getId value.
   */
  @Autowired
  private CacheManager cacheManager;

  // Employee Section

  @Transactional
  public Mono<EmployeeModel> save(final EmployeeModel employeeModelReq) {
    // Only a saved employee is written to the cache; a failed save emits the error.
    log.debug("Save or update employee details : id {}", employeeModelReq.getId());
    return employeeCrudRepository.save(employeeModelReq)
        .doOnSuccess(savedEmployee -> cacheManager.putAsync(savedEmployee.getId(), savedEmployee));
  }

  public Mono<Void> removeAppConfig(final Long configId) {
    // doOnSuccess also fires on the empty completion a Mono<Void> emits, so the cache entry is
    // evicted once the removal finishes; an error skips the eviction.
    return appConfigCrudRepository.removeById(configId)
        .doOnSuccess(response -> cacheManager.removeAppConfig(configId));
  }

  public Mono<EmployeeModel> findById(final Long id) {
    // fromCompletionStage takes a supplier, so the cache lookup starts only on subscription; the
    // repository Mono is subscribed only if the cache result is empty. doOnNext also runs on a
    // cache hit, putting the same value back. A failed cache future ends the chain with that error
    // and does not fall back to the repository.
    return Mono.fromCompletionStage(() -> cacheManager.getEmployeeAsync(id))
        .switchIfEmpty(employeeCrudRepository.findById(id))
        .doOnNext(employeeModel -> cacheManager.putAsync(employeeModel.getId(), employeeModel));
  }

  public Flux<EmployeeModel> findEmployeeByTeamIds(final List<String> teamIds) {
    return employeeCrudRepository.findByTeamIds(teamIds);
  }

  public Flux<EmployeeModel> getEmployeesForInvoice(final String invoiceCutOffDate) {
    return employeeCrudRepository.getEmployeesForInvoice(invoiceCutOffDate);
  }

  public Flux<EmployeeModel> findAllActiveEmployees(Boolean isActive) {
    return employeeCrudRepository.findByActive(isActive);
  }

  public Flux<EmployeeModel> findAllEmployees() {
    return employeeCrudRepository.findAll();
  }

  public Flux<EmployeeModel> findAllEmployees(List<Long> employeeIds) {
    return employeeCrudRepository.findAllById(employeeIds);
  }

  public Mono<Void> deleteEmployeeById(Long id) {
    // As with removeAppConfig, the cached employee is evicted only after the removal completes
    // without error.
    return employeeCrudRepository.removeById(id)
        .doOnSuccess(employeeModel -> cacheManager.removeEmployee(id));
  }

  // Attendance Section

  public Mono<Void> deleteAttendanceById(Long id) {
    // No cache entry exists for attendance, so nothing is evicted.
    return attendanceCrudRepository.removeById(id);
  }

  public Mono<EmployeeModel> findEmployeeByEmail(final String email) {
    return employeeCrudRepository.findByEmail(email);
  }

  @Transactional
  public Mono<AttendanceModel> save(final AttendanceModel attendanceModel) {
    return attendanceCrudRepository.save(attendanceModel);
  }

  public Flux<AttendanceModel> findAttendance(final Long employeeId, final LocalDateTime startDate, final LocalDateTime endDate) {
    // Both bounds are passed as strings in the format produced by DateUtils.toStringDateTime, not
    // as date values.
    return attendanceCrudRepository.findAttendance(employeeId, DateUtils.toStringDateTime(startDate), DateUtils.toStringDateTime(endDate));
  }

  public Flux<AttendanceModel> findAttendance(final List<Long> employeeIds, final LocalDateTime startDate, final LocalDateTime endDate) {
    return attendanceCrudRepository.findAttendance(employeeIds, DateUtils.toStringDateTime(startDate), DateUtils.toStringDateTime(endDate));
  }

  // App Config Section

  @Transactional
  public Mono<AppConfigModel> save(final AppConfigModel appConfigModel) {
    log.debug("Save or update app config details : id {}", appConfigModel.getId());
    // The cache entry is evicted only after a successful save; a failed save emits the error.
    return appConfigCrudRepository.save(appConfigModel)
        .doOnNext(savedAppConfig -> cacheManager.removeAppConfig(appConfigModel.getId()));
  }

  /**
   * With isCache false the cache is not read, but the repository result is still written to it.
   */
  public Mono<AppConfigModel> findAppConfigById(final Long configId, final Boolean isCache) {
    if (!isCache) {
      return findAppConfigById(configId);
    }
    // The argument to switchIfEmpty is built when this chain is assembled, yet subscribed only on
    // a cache miss. A cache hit is returned without being put again, unlike employee findById.
    return Mono.fromCompletionStage(() -> cacheManager.getAppConfigAsync(configId))
        .switchIfEmpty(findAppConfigById(configId));
  }

  private Mono<AppConfigModel> findAppConfigById(final Long configId) {
    // Each caller that reaches the repository goes through this method, so every loaded config
    // refreshes its cache entry.
    return appConfigCrudRepository.findById(configId)
        .doOnNext(appConfig -> cacheManager.putAsync(appConfig.getId(), appConfig));
  }

  public Flux<AppConfigModel> findAppConfigs(final ConfigType type) {
    // Configs whose deleted flag is true are dropped after loading.
    return appConfigCrudRepository.findByType(type)
        .filter(appConfigModel -> !appConfigModel.getDeleted());
  }

  public Flux<AppConfigModel> findAllAppConfigs() {
    // Unlike findAppConfigs, entries marked deleted are kept here.
    return appConfigCrudRepository.findAll();
  }

  public Flux<AppConfigModel> findByTypeAndCategory(ConfigType type, String category) {
    // The enum reaches the repository in its toString form.
    return appConfigCrudRepository.findByTypeAndCategory(type.toString(), category);
  }

  // Holiday
  public Mono<Void> removeHolidayById(Long id) {
    return holidayCrudRepository.removeById(id);
  }

  public Mono<HolidayModel> findHolidayById(Long id) {
    return holidayCrudRepository.findById(id);
  }

  public Flux<HolidayModel> getHolidays(LocalDateTime startDate, LocalDateTime endDate) {
    return holidayCrudRepository.findByHolidayDateBetween(DateUtils.toStringDateTime(startDate), DateUtils.toStringDateTime(endDate));
  }

  public Mono<HolidayModel> save(HolidayModel holidayModel) {
    return holidayCrudRepository.save(holidayModel);
  }

  public Mono<HolidayModel> getHolidaysDateAndLocation(LocalDateTime startDate, LocalDateTime endDate, String location) {
    // A Mono is returned, so this yields at most one holiday for the location in the range.
    return holidayCrudRepository.findByHolidayDateBetweenAndLocations(
        DateUtils.toStringDateTime(startDate),
        DateUtils.toStringDateTime(endDate), location);
  }

  public Mono<AccountsActivationModel> save(AccountsActivationModel accountsActivationModel) {
    return accountActivationCrudRepository.save(accountsActivationModel);
  }

  public Mono<AccountsActivationModel> getAccountActivationModel(Long userId, String identifier) {
    // The repository takes the identifier first and the employee id second, the reverse of this
    // method's parameters.
    return accountActivationCrudRepository.findByIdentifierAndEmployeeId(identifier, userId);
  }

  public Mono<Void> deleteAccountActivationModel(String identifier) {
    return accountActivationCrudRepository.removeByIdentifier(identifier);
  }
}
