/*
 * Reactive Spring Data repository for app_config rows, adding derived delete by id and lookups by
 * type and category.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.common.appconfig.ConfigType;
import com.fs.ps.app.domain.model.AppConfigModel;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface IAppConfigCrudRepository extends ReactiveCrudRepository<AppConfigModel, Long> {

  Mono<Void> removeById(Long id);

  Flux<AppConfigModel> findByType(ConfigType type);

  /**
   * Takes the type as a String, unlike findByType, which takes the ConfigType enum.
   */
  Flux<AppConfigModel> findByTypeAndCategory(String type, String category);
}
