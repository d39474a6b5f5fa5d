/*
 * Pins the Mapper conversion contract: values to text and boolean, comma text to lists and sets of
 * strings or longs, collections back to comma text, and set intersection with a fallback. Blank or
 * null input mostly yields null, while Long parsing trims tokens and rejects empty ones.
 */
package com.fs.ps.app.common.mapper;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MapperTest {

  @Test
  void convertsValuesToTextAndBoolean() {
    assertThat(Mapper.toString(Timestamp.valueOf("2026-01-02 03:04:05"))).isEqualTo("2026-01-02T03:04:05");
    // A null Timestamp gives an empty string, unlike toStringVal, which gives null for null.
    assertThat(Mapper.toString((Timestamp) null)).isEmpty();
    assertThat(Mapper.toStringVal(12L)).isEqualTo("12");
    assertThat(Mapper.toStringVal(null)).isNull();
    assertThat(Mapper.toBoolean(1)).isTrue();
    // Only 1 maps to true; any other number, and null, map to false.
    assertThat(Mapper.toBoolean(2)).isFalse();
    assertThat(Mapper.toBoolean(null)).isFalse();
  }

  @Test
  void parsesCommaTextToLongsTrimmingTokens() {
    assertThat(Mapper.convertCommaStringToLongList("1, 2,1")).isEqualTo(List.of(1L, 2L, 1L));
    assertThat(Mapper.convertCommaStringToLongSet("3, 3,4")).isEqualTo(Set.of(3L, 4L));
    // An empty token between commas is not skipped, so parsing it as a Long fails.
    assertThrows(NumberFormatException.class, () -> Mapper.convertCommaStringToLongList("1,,2"));
    assertThrows(NumberFormatException.class, () -> Mapper.convertCommaStringToLongSet("1,2,"));
    assertThat(Mapper.convertCommaStringToLongList(" ")).isNull();
    assertThat(Mapper.convertCommaStringToLongSet(null)).isNull();
  }

  @Test
  void splitsCommaTextKeepingEmptyTokens() {
    // String splitting keeps leading spaces and the trailing empty token, unlike the Long variants
    // and ModelItemMapper.
    assertThat(Mapper.convertCommaStringToList("a, b,")).isEqualTo(List.of("a", " b", ""));
    assertThat(Mapper.convertCommaStringToSet("a,a,")).isEqualTo(Set.of("a", ""));
    assertThat(Mapper.convertCommaStringToList("")).isNull();
    assertThat(Mapper.convertCommaStringToSet(" ")).isNull();
  }

  @Test
  void joinsCollectionsToCommaText() {
    assertThat(Mapper.convertListToCommaSeparatedString(List.of("a", "b"))).isEqualTo("a,b");
    assertThat(Mapper.convertSetToCommaSeparatedString(new LinkedHashSet<>(List.of("a", "b")))).isEqualTo("a,b");
    assertThat(Mapper.convertLongListToCommaSeparatedString(List.of(1L, 2L))).isEqualTo("1,2");
    // Output follows the set's iteration order, so a LinkedHashSet keeps the expected text fixed.
    assertThat(Mapper.convertLongSetToCommaSeparatedString(new LinkedHashSet<>(List.of(2L, 1L)))).isEqualTo("2,1");
    assertThat(Mapper.convertListToCommaSeparatedString(List.of())).isNull();
    assertThat(Mapper.convertLongSetToCommaSeparatedString(null)).isNull();
  }

  @Test
  void intersectsSetsOrKeepsTheNonEmptyOne() {
    Set<Long> secondary = Set.of(2L, 3L);

    assertThat(Mapper.removeUnwantedFromList(Set.of(1L, 2L), secondary)).isEqualTo(Set.of(2L));
    // An empty first set returns the second set itself, not a copy.
    assertThat(Mapper.removeUnwantedFromList(Set.of(), secondary)).isSameAs(secondary);
    assertThat(Mapper.removeUnwantedFromList(null, Set.of())).isNull();
    assertThat(Mapper.removeUnwantedFromStringSet(Set.of("a", "b"), Set.of("b"))).isEqualTo(Set.of("b"));
    // A null second set leaves the first set as the result.
    assertThat(Mapper.removeUnwantedFromStringSet(Set.of("a"), null)).isEqualTo(Set.of("a"));
  }
}
