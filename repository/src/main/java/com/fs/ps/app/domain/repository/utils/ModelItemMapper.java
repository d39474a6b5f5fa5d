/*
 * Splits a comma-separated string into a list or set of strings or longs, returning null for null
 * input; the long variants parse the string results of their string counterparts.
 */
package com.fs.ps.app.domain.repository.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * ModelItemMapper is used to convert comma separated values to string, long Set/List
 *
 */
public class ModelItemMapper {

  /**
   * split drops trailing empty entries and does not trim, so "a,b," gives [a, b] and "a, b" gives
   * "a" and " b"; List.of makes the result unmodifiable.
   */
  public static List<String> commaSeparatedToStringList(final String commaSeparatedToStringList) {
    return Objects.nonNull(commaSeparatedToStringList) ?
        List.of(commaSeparatedToStringList.split(",")) : null;
  }

  /**
   * Entries are parsed untrimmed, so "1, 2" throws NumberFormatException.
   */
  public static List<Long> commaSeparatedToLongList(final String commaSeparatedToLongList) {
    return Objects.nonNull(commaSeparatedToLongList) ?
        commaSeparatedToStringList(commaSeparatedToLongList).stream().map(Long::parseLong).collect(Collectors.toList()) : null;
  }

  /**
   * Set.copyOf keeps one copy of repeated entries and returns an unmodifiable set.
   */
  public static Set<String> commaSeparatedToStringSet(final String commaSeparatedToStringSet) {
    return Objects.nonNull(commaSeparatedToStringSet) ?
        Set.copyOf(Arrays.asList(commaSeparatedToStringSet.split(","))) : null;
  }

  /**
   * Distinct strings may parse to one value: "1,01" yields {1}.
   */
  public static Set<Long> commaSeparatedToLongSet(final String commaSeparatedToLongSet) {
    return Objects.nonNull(commaSeparatedToLongSet) ?
        commaSeparatedToStringSet(commaSeparatedToLongSet).stream().map(Long::parseLong).collect(Collectors.toSet()) : null;
  }
}
