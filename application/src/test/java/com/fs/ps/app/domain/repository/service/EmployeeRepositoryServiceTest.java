/*
 * Integration tests for EmployeeRepositoryService, which fronts the employee, attendance, app
 * config, holiday and account activation repositories. Each test clears those five tables, writes
 * through the service and reads ids back with a blocking helper. Some tests write straight to the
 * CRUD repositories instead. This shows which reads are answered from a cache that the service
 * fills on save or first read, and that direct repository writes do not reach that cache. Every
 * date is one base timestamp shifted by month or day.
 */
package com.fs.ps.app.domain.repository.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fs.ps.app.common.appconfig.ConfigType;
import com.fs.ps.app.common.util.DateUtils;
import com.fs.ps.app.domain.model.AccountsActivationModel;
import com.fs.ps.app.domain.model.AppConfigModel;
import com.fs.ps.app.domain.model.AttendanceModel;
import com.fs.ps.app.domain.model.BaseRepositoryModel;
import com.fs.ps.app.domain.model.EmployeeModel;
import com.fs.ps.app.domain.model.HolidayModel;
import com.fs.ps.app.domain.repository.reactive.hrms.IAccountActivationCrudRepository;
import com.fs.ps.app.domain.repository.reactive.hrms.IAppConfigCrudRepository;
import com.fs.ps.app.domain.repository.reactive.hrms.IAttendanceCrudRepository;
import com.fs.ps.app.domain.repository.reactive.hrms.IEmployeeCrudRepository;
import com.fs.ps.app.domain.repository.reactive.hrms.IHolidayCrudRepository;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.dao.DataAccessException;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@SpringBootTest
class EmployeeRepositoryServiceTest {

  /**
   * Base timestamp; the helpers shift only its month or day, so every comparison turns on those
   * fields.
   */
  private static final LocalDateTime JANUARY_1 = LocalDateTime.of(2026, 1, 1, 0, 0);

  @Autowired
  private EmployeeRepositoryService employeeRepositoryService;

  @Autowired
  private IEmployeeCrudRepository employeeCrudRepository;

  @Autowired
  private IAttendanceCrudRepository attendanceCrudRepository;

  @Autowired
  private IAppConfigCrudRepository appConfigCrudRepository;

  @Autowired
  private IHolidayCrudRepository holidayCrudRepository;

  @Autowired
  private IAccountActivationCrudRepository accountActivationCrudRepository;

  @BeforeEach
  void cleanTables() {
    Mono.when(employeeCrudRepository.deleteAll(), attendanceCrudRepository.deleteAll(), appConfigCrudRepository.deleteAll(),
        holidayCrudRepository.deleteAll(), accountActivationCrudRepository.deleteAll()).block();
  }

  /**
   * Maps any model subtype to its id and blocks for the whole list in emission order.
   */
  private static List<Long> ids(Flux<? extends BaseRepositoryModel> models) {
    return models.map(BaseRepositoryModel::getId).collectList().block();
  }

  /**
   * Saves through the service, so the employee also enters the service's cache; joiningMonth sets
   * the month of the base date.
   */
  private EmployeeModel employee(String email, String teamId, boolean active, int joiningMonth) {
    EmployeeModel employeeModel = new EmployeeModel();
    employeeModel.setEmail(email);
    employeeModel.setTeamId(teamId);
    employeeModel.setActive(active);
    employeeModel.setJoiningDate(JANUARY_1.withMonth(joiningMonth));
    return employeeRepositoryService.save(employeeModel).block();
  }

  @Test
  void savesFindsAndDeletesEmployees() {
    Long first = employee("first@hrms", "A", true, 1).getId();
    Long inactive = employee("inactive@hrms", "B", false, 1).getId();
    Long later = employee("later@hrms", "A", true, 6).getId();

    assertThat(employeeRepositoryService.findById(first).block().getEmail()).isEqualTo("first@hrms");
    // The team filter returns both team-A employees whatever their active flag.
    assertThat(ids(employeeRepositoryService.findEmployeeByTeamIds(List.of("A")))).containsExactlyInAnyOrder(first, later);
    assertThat(employeeRepositoryService.findEmployeeByEmail("inactive@hrms").block().getId()).isEqualTo(inactive);
    // The flag selects by status: false returns only the inactive employee.
    assertThat(ids(employeeRepositoryService.findAllActiveEmployees(false))).containsExactly(inactive);
    assertThat(ids(employeeRepositoryService.findAllEmployees())).hasSize(3);
    assertThat(ids(employeeRepositoryService.findAllEmployees(List.of(first, later)))).containsExactlyInAnyOrder(first, later);
    // The date is passed as a DateUtils string. At month 6, both active employees are kept,
    // including the one who joined in month 6, so the bound is inclusive; the inactive employee is
    // never returned.
    assertThat(ids(employeeRepositoryService.getEmployeesForInvoice(DateUtils.toStringDateTime(JANUARY_1.withMonth(6)))))
        .containsExactlyInAnyOrder(first, later);
    // At month 5 the month-6 joiner drops out.
    assertThat(ids(employeeRepositoryService.getEmployeesForInvoice(DateUtils.toStringDateTime(JANUARY_1.withMonth(5)))))
        .containsExactly(first);
    // findById is empty afterwards, so deletion must also drop the entry that save cached.
    employeeRepositoryService.deleteEmployeeById(first).block();
    assertThat(employeeRepositoryService.findById(first).block()).isNull();
  }

  @Test
  void findByIdIsServedFromCacheAfterSaveOrFirstRead() {
    // saved goes through the service's save. read is stored through the repository and then
    // fetched once through the service, which caches it.
    Long saved = employee("saved@hrms", "A", true, 1).getId();
    EmployeeModel stored = new EmployeeModel();
    stored.setEmail("stored@hrms");
    Long read = employeeCrudRepository.save(stored).block().getId();
    employeeRepositoryService.findById(read).block();

    // Deleting through the repository bypasses the service, so the two lookups below can succeed
    // only from the cache.
    employeeCrudRepository.deleteAll().block();

    assertThat(employeeRepositoryService.findById(saved).block().getEmail()).isEqualTo("saved@hrms");
    assertThat(employeeRepositoryService.findById(read).block().getEmail()).isEqualTo("stored@hrms");
  }

  /**
   * Creates one attendance row for the employee on the given day of the base month.
   */
  private AttendanceModel attendance(Long employeeId, int day) {
    AttendanceModel attendanceModel = new AttendanceModel();
    attendanceModel.setEmployeeId(employeeId);
    attendanceModel.setAttendanceDate(JANUARY_1.withDayOfMonth(day));
    return employeeRepositoryService.save(attendanceModel).block();
  }

  @Test
  void findsAttendanceBetweenInclusiveBoundsAndDeletes() {
    Long firstDay = attendance(1L, 1).getId();
    Long fifthDay = attendance(1L, 5).getId();
    attendance(1L, 10);
    Long otherEmployee = attendance(2L, 5).getId();

    // Days 1 to 5 include both ends, so the day-1 and day-5 rows match and day 10 does not.
    assertThat(ids(employeeRepositoryService.findAttendance(1L, JANUARY_1, JANUARY_1.withDayOfMonth(5))))
        .containsExactlyInAnyOrder(firstDay, fifthDay);
    // List form: days 2 to 9 across employees 1 and 2 pick each employee's day-5 row and drop days
    // 1 and 10.
    assertThat(ids(employeeRepositoryService.findAttendance(List.of(1L, 2L), JANUARY_1.withDayOfMonth(2), JANUARY_1.withDayOfMonth(9))))
        .containsExactlyInAnyOrder(fifthDay, otherEmployee);
    employeeRepositoryService.deleteAttendanceById(fifthDay).block();
    // Once the day-5 row is deleted, only day 1 remains in the range.
    assertThat(ids(employeeRepositoryService.findAttendance(1L, JANUARY_1, JANUARY_1.withDayOfMonth(5)))).containsExactly(firstDay);
  }

  /**
   * Every config built here has type GENERAL; only category and the deleted flag vary.
   */
  private AppConfigModel appConfig(String category, boolean deleted) {
    AppConfigModel appConfigModel = new AppConfigModel();
    appConfigModel.setType(ConfigType.GENERAL);
    appConfigModel.setCategory(category);
    appConfigModel.setDeleted(deleted);
    return employeeRepositoryService.save(appConfigModel).block();
  }

  @Test
  void savesReadsListsAndRemovesAppConfigs() {
    AppConfigModel saved = appConfig("mail", false);
    Long deleted = appConfig("mail", true).getId();

    assertThat(saved.getId()).isNotNull();
    // findAppConfigs skips configs flagged deleted, while findAllAppConfigs and
    // findByTypeAndCategory return both.
    assertThat(ids(employeeRepositoryService.findAppConfigs(ConfigType.GENERAL))).containsExactly(saved.getId());
    assertThat(ids(employeeRepositoryService.findAllAppConfigs())).hasSize(2);
    assertThat(ids(employeeRepositoryService.findByTypeAndCategory(ConfigType.GENERAL, "mail"))).contains(saved.getId(), deleted);
    employeeRepositoryService.removeAppConfig(saved.getId()).block();
    // After removeAppConfig, even the cached lookup returns empty.
    assertThat(employeeRepositoryService.findAppConfigById(saved.getId(), true).block()).isNull();
  }

  @Test
  void cachedAppConfigReadShowsUpdateSavedThroughService() {
    AppConfigModel saved = appConfig("mail", false);
    // The first read with true caches the config.
    employeeRepositoryService.findAppConfigById(saved.getId(), true).block();
    saved.setCategory("sms");
    // Saving through the repository does not reach the service's cache.
    appConfigCrudRepository.save(saved).block();

    // true answers from the cache and still sees "mail"; false reads the store and sees "sms".
    assertThat(employeeRepositoryService.findAppConfigById(saved.getId(), true).block().getCategory()).isEqualTo("mail");
    assertThat(employeeRepositoryService.findAppConfigById(saved.getId(), false).block().getCategory()).isEqualTo("sms");
    saved.setCategory("push");
    // Saving through the service refreshes the cached entry, so the cached read now shows "push".
    employeeRepositoryService.save(saved).block();
    assertThat(employeeRepositoryService.findAppConfigById(saved.getId(), true).block().getCategory()).isEqualTo("push");
  }

  /**
   * Saves a holiday on the given day of the base month for one location.
   */
  private HolidayModel holiday(int day, String location) {
    HolidayModel holidayModel = new HolidayModel();
    holidayModel.setHolidayDate(JANUARY_1.withDayOfMonth(day));
    holidayModel.setLocations(location);
    return employeeRepositoryService.save(holidayModel).block();
  }

  @Test
  void savesFindsAndRemovesHolidays() {
    Long newYear = holiday(1, "IN").getId();
    Long later = holiday(10, "US").getId();

    assertThat(employeeRepositoryService.findHolidayById(newYear).block().getLocations()).isEqualTo("IN");
    // The day 1 to 9 range returns only the day-1 holiday; day 10 falls outside.
    assertThat(ids(employeeRepositoryService.getHolidays(JANUARY_1, JANUARY_1.withDayOfMonth(9)))).containsExactly(newYear);
    // The location filter picks the US holiday within the month, returned as a single Mono.
    assertThat(employeeRepositoryService.getHolidaysDateAndLocation(JANUARY_1, JANUARY_1.withDayOfMonth(31), "US").block().getId())
        .isEqualTo(later);
    employeeRepositoryService.removeHolidayById(newYear).block();
    assertThat(employeeRepositoryService.findHolidayById(newYear).block()).isNull();
  }

  @Test
  void failedSavesEmitTheErrorAndCacheNothing() {
    // The test relies on the store rejecting a 256-character value, and a year of 10000, which
    // LocalDateTime itself accepts.
    String tooLong = "x".repeat(256);
    EmployeeModel employeeModel = new EmployeeModel();
    // Reuses a saved employee's id, so the failing save targets an existing row that is already
    // cached.
    employeeModel.setId(employee("saved@hrms", "A", true, 1).getId());
    employeeModel.setEmail(tooLong);
    AttendanceModel attendanceModel = new AttendanceModel();
    attendanceModel.setAttendanceDate(JANUARY_1.withYear(10000));
    AppConfigModel appConfigModel = new AppConfigModel();
    appConfigModel.setCategory(tooLong);
    HolidayModel holidayModel = new HolidayModel();
    holidayModel.setLocations(tooLong);

    // Each failed save emits the store's DataAccessException through its Mono instead of
    // completing.
    assertThrows(DataAccessException.class, () -> employeeRepositoryService.save(employeeModel).block());
    assertThrows(DataAccessException.class, () -> employeeRepositoryService.save(attendanceModel).block());
    assertThrows(DataAccessException.class, () -> employeeRepositoryService.save(appConfigModel).block());
    assertThrows(DataAccessException.class, () -> employeeRepositoryService.save(holidayModel).block());
    // The cached employee keeps its original email, so a failed save leaves the cache as it was.
    assertThat(employeeRepositoryService.findById(employeeModel.getId()).block().getEmail()).isEqualTo("saved@hrms");
  }

  @Test
  void savesFindsAndDeletesAccountActivations() {
    AccountsActivationModel accountsActivationModel = new AccountsActivationModel();
    accountsActivationModel.setEmployeeId(3L);
    accountsActivationModel.setIdentifier("token");
    Long id = employeeRepositoryService.save(accountsActivationModel).block().getId();

    // The lookup needs both employee id and identifier, so employee 4 with the same token finds
    // nothing; deletion needs only the identifier.
    assertThat(employeeRepositoryService.getAccountActivationModel(3L, "token").block().getId()).isEqualTo(id);
    assertThat(employeeRepositoryService.getAccountActivationModel(4L, "token").block()).isNull();
    employeeRepositoryService.deleteAccountActivationModel("token").block();
    assertThat(employeeRepositoryService.getAccountActivationModel(3L, "token").block()).isNull();
  }
}
