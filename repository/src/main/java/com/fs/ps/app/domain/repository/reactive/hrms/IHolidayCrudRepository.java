/*
 * Reactive Spring Data repository for holiday rows, adding delete by id and derived date-range
 * lookups.
 */
package com.fs.ps.app.domain.repository.reactive.hrms;

import com.fs.ps.app.domain.model.HolidayModel;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface IHolidayCrudRepository extends ReactiveCrudRepository<HolidayModel, Long> {

  Mono<Void> removeById(Long id);

  Flux<HolidayModel> findByHolidayDateBetween(String start, String end);

  /**
   * Because the result is a Mono, at most one holiday in the range should have exactly these
   * locations.
   */
  Mono<HolidayModel> findByHolidayDateBetweenAndLocations(String start, String end, String locations);
}
