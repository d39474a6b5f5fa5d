/*
 * Keeps employees and app configs in two separate concurrent maps keyed by id, with put, get and
 * remove for each kind. Gets wrap the current map value in an already-completed future, so no work
 * runs asynchronously, and puts overwrite any earlier entry for the same id.
 */
package com.fs.ps.app.domain.repository;

import com.fs.ps.app.domain.model.AppConfigModel;
import com.fs.ps.app.domain.model.EmployeeModel;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

// In-process cache; an absent entry completes with null.
@Component
public class CacheManager {

  /**
   * ConcurrentHashMap rejects null keys and values, so a null id, or putting a null model, throws
   * NullPointerException.
   */
  private final Map<Long, EmployeeModel> employees = new ConcurrentHashMap<>();

  private final Map<Long, AppConfigModel> appConfigs = new ConcurrentHashMap<>();

  public void putAsync(Long id, EmployeeModel employeeModel) {
    employees.put(id, employeeModel);
  }

  public void putAsync(Long id, AppConfigModel appConfigModel) {
    appConfigs.put(id, appConfigModel);
  }

  public CompletableFuture<EmployeeModel> getEmployeeAsync(Long id) {
    return CompletableFuture.completedFuture(employees.get(id));
  }

  public CompletableFuture<AppConfigModel> getAppConfigAsync(Long id) {
    return CompletableFuture.completedFuture(appConfigs.get(id));
  }

  public void removeEmployee(Long id) {
    employees.remove(id);
  }

  public void removeAppConfig(Long id) {
    appConfigs.remove(id);
  }
}
