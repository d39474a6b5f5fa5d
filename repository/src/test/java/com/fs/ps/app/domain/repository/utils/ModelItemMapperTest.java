/*
 * Pins how ModelItemMapper splits comma text: string splits drop trailing empty entries, Long
 * parsing neither trims nor skips empty tokens, set variants collapse duplicates, and null input
 * yields null.
 */
package com.fs.ps.app.domain.repository.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ModelItemMapperTest {

  @Test
  void splitsToStringListDroppingTrailingEmptyEntries() {
    assertThat(ModelItemMapper.commaSeparatedToStringList("a,b,")).isEqualTo(List.of("a", "b"));
    // Empty input gives a list holding one empty string, not an empty list or null.
    assertThat(ModelItemMapper.commaSeparatedToStringList("")).isEqualTo(List.of(""));
    assertThat(ModelItemMapper.commaSeparatedToStringList(null)).isNull();
  }

  @Test
  void parsesLongListWithoutTrimming() {
    assertThat(ModelItemMapper.commaSeparatedToLongList("1,2")).isEqualTo(List.of(1L, 2L));
    assertThrows(NumberFormatException.class, () -> ModelItemMapper.commaSeparatedToLongList("1, 2"));
    // Empty text is parsed as one empty token, so it throws instead of returning null as Mapper
    // does for blank input.
    assertThrows(NumberFormatException.class, () -> ModelItemMapper.commaSeparatedToLongList(""));
    assertThat(ModelItemMapper.commaSeparatedToLongList(null)).isNull();
  }

  @Test
  void collapsesDuplicatesInSets() {
    assertThat(ModelItemMapper.commaSeparatedToStringSet("a,a,b")).isEqualTo(Set.of("a", "b"));
    assertThat(ModelItemMapper.commaSeparatedToLongSet("1,1,2")).isEqualTo(Set.of(1L, 2L));
    assertThat(ModelItemMapper.commaSeparatedToLongSet(null)).isNull();
  }
}
