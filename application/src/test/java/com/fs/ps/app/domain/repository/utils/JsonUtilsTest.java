/*
 * Spring-context tests of JsonUtils: typed conversion both ways, choosing a schedule info class
 * from a ScheduleType, parsing JSON into maps, and rewriting keys. Null, empty or blank input
 * makes the parsers return null, while convertObjectToMap returns an empty map.
 */
package com.fs.ps.app.domain.repository.utils;

import static org.assertj.core.api.Assertions.assertThat;

import com.fs.ps.app.domain.model.ScheduleModel;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class JsonUtilsTest {

  /**
   * JSON for an ItemRecurringInfo, read both by class and by ScheduleType.
   */
  private static final String ITEM_RECURRING_JSON = "{\"frequency\":\"DAILY\",\"interval\":2}";

  @Autowired
  private JsonUtils jsonUtils;

  @Test
  void convertsObjectToJsonAndBack() {
    ScheduleModel.ItemRecurringInfo itemRecurringInfo = jsonUtils.convert(ITEM_RECURRING_JSON, ScheduleModel.ItemRecurringInfo.class);

    assertThat(itemRecurringInfo.getInterval()).isEqualTo(2);
    // Serializing and parsing back gives an equal but distinct object, so ItemRecurringInfo
    // equality must compare values.
    assertThat(jsonUtils.convert(jsonUtils.convert(itemRecurringInfo), ScheduleModel.ItemRecurringInfo.class)).isEqualTo(itemRecurringInfo);
    // A null object converts to null, and a blank string parses to null.
    assertThat(jsonUtils.convert(null)).isNull();
    assertThat(jsonUtils.convert(" ", ScheduleModel.ItemRecurringInfo.class)).isNull();
  }

  @Test
  void convertsScheduleInfoByType() {
    assertThat(jsonUtils.convert(ITEM_RECURRING_JSON, ScheduleModel.ScheduleType.ITEM_RECURRING))
        .isInstanceOf(ScheduleModel.ItemRecurringInfo.class);
    assertThat(jsonUtils.convert("{\"recipients\":\"hr\"}", ScheduleModel.ScheduleType.AUTO_REPORT))
        .isInstanceOf(ScheduleModel.AutoReportInfo.class);
    // The cast picks the ScheduleType overload over convert(String, Class); a null type falls back
    // to AutoReportInfo.
    assertThat(jsonUtils.convert("{}", (ScheduleModel.ScheduleType) null)).isInstanceOf(ScheduleModel.AutoReportInfo.class);
    // An empty string yields null even when a type is given.
    assertThat(jsonUtils.convert("", ScheduleModel.ScheduleType.ITEM_RECURRING)).isNull();
  }

  @Test
  void convertsJsonToMaps() {
    assertThat(jsonUtils.convertStringToMap("{\"a\":\"b\"}")).isEqualTo(Map.of("a", "b"));
    // A nested whole number comes back as an Integer, matching Map.of("b", 1).
    assertThat(jsonUtils.convertStringToMapOfMap("{\"a\":{\"b\":1}}")).isEqualTo(Map.of("a", Map.of("b", 1)));
    // Keys are parsed to Long, so "1" equals the key 1L.
    assertThat(jsonUtils.convertStringToLongMap("{\"1\":\"a@hrms\"}")).isEqualTo(Map.of(1L, "a@hrms"));
    assertThat(jsonUtils.convertStringToMap(null)).isNull();
    assertThat(jsonUtils.convertStringToMapOfMap("")).isNull();
    assertThat(jsonUtils.convertStringToLongMap(" ")).isNull();
  }

  @Test
  void getsJsonObjectWithUnderscoresAsSpaces() {
    // The underscore in work_hours becomes a space, the list and inner map keep their shape, and
    // 7.5 comes back as a Double.
    assertThat(jsonUtils.getJsonObjectFromJson("{\"work_hours\":[{\"mon\":7.5}]}"))
        .isEqualTo(Map.of("work hours", List.of(Map.of("mon", 7.5))));
    // Malformed JSON returns null instead of throwing.
    assertThat(jsonUtils.getJsonObjectFromJson("not json")).isNull();
    assertThat(jsonUtils.getJsonObjectFromJson(" ")).isNull();
  }

  @Test
  void convertsObjectToMap() {
    ScheduleModel.AutoReportInfo autoReportInfo = new ScheduleModel.AutoReportInfo();
    autoReportInfo.setRecipients("hr");

    assertThat(jsonUtils.convertObjectToMap(autoReportInfo)).isEqualTo(Map.of("recipients", "hr"));
    // null gives an empty map, unlike the string parsers, which return null.
    assertThat(jsonUtils.convertObjectToMap(null)).isEmpty();
  }
}
