package com.fs.ps.app.common.mapper;

import com.fs.ps.app.common.util.DateUtils;
import com.fs.ps.app.common.util.StringUtils;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class Mapper {

  public static String toString(Timestamp value) {
    // Null maps to "" here, unlike toStringVal, which returns null.
    return value != null ? DateUtils.toLocalDateTime(value).toString() : "";
  }

  // Convert object to String
  public static String toStringVal(Object value) {
    return value != null ? value.toString() : null;
  }
  //Convert Integer to Boolean
  public static Boolean toBoolean(Integer object ) {
    // Comparing with the int literal unboxes, so null and any value other than 1 give false.
    return object != null && object == 1 ;
  }

  // Convert comma-separated String to List<Long>
  public static List<Long> convertCommaStringToLongList(String commaSeparatedString) {
    // Split with limit -1 keeps empty tokens, so "1,,2" or "1,2," reaches parseLong("") and throws
    // NumberFormatException. Input that fails isNoneBlank returns null, not an empty list.
    return StringUtils.isNoneBlank(commaSeparatedString) ?
        Arrays.stream(commaSeparatedString.split(",", -1))
            .map(String::trim)
            .map(Long::parseLong)
            .collect(Collectors.toList()) : null;
  }
  // Convert comma-separated String to Set<Long>
  public static Set<Long> convertCommaStringToLongSet(String commaSeparatedString) {
    // Same parsing rules as the list version, but duplicates collapse, so "3, 3,4" gives {3, 4}.
    return StringUtils.isNoneBlank(commaSeparatedString) ?
        Arrays.stream(commaSeparatedString.split(",", -1))
            .map(String::trim)
            .map(Long::parseLong)
            .collect(Collectors.toSet()) : null;
  }

  // Convert comma-separated String to List<String>
  public static List<String> convertCommaStringToList(String commaSeparatedString) {
    // Tokens are not trimmed and empty ones are kept, so "a, b," gives ["a", " b", ""]. The list
    // is fixed-size.
    return StringUtils.isNoneBlank(commaSeparatedString) ?
        Arrays.asList(commaSeparatedString.split(",", -1)) : null;
  }

  // Convert comma-separated String to Set<String>
  public static Set<String> convertCommaStringToSet(String commaSeparatedString) {
    return StringUtils.isNoneBlank(commaSeparatedString) ?
        new HashSet<>(Arrays.asList(commaSeparatedString.split(",", -1))) : null;
  }

  // Convert List<String> to comma-separated String
  public static String convertListToCommaSeparatedString(List<String> list) {
    // Null or empty input returns null rather than "".
    return CollectionUtils.isNotEmpty(list) ? StringUtils.join(list, ",") : null;
  }

  // Convert Set<String> to comma-separated String
  public static String convertSetToCommaSeparatedString(Set<String> list) {
    return CollectionUtils.isNotEmpty(list) ? StringUtils.join(list, ",") : null;
  }
  // convert List of long to comma-separated string
  public static String convertLongListToCommaSeparatedString(List<Long> list) {
    return CollectionUtils.isNotEmpty(list) ? StringUtils.join(list, ",") : null;
  }

  // convert Set of long to comma-separated string
  public static String convertLongSetToCommaSeparatedString(Set<Long> list) {
    return CollectionUtils.isNotEmpty(list) ? StringUtils.join(list, ",") : null;
  }

  // Intersection of both sets when both are non-empty, otherwise whichever one is non-empty
  public static Set<Long> removeUnwantedFromList(Set<Long> primaryList, Set<Long> secondaryList) {
    // Only this branch builds a new set. The other branches return an argument itself, which may
    // be null or empty when neither set has elements.
    if (CollectionUtils.isNotEmpty(secondaryList) && CollectionUtils.isNotEmpty(primaryList)) {
      return primaryList.stream()
          .filter(secondaryList::contains)
          .collect(Collectors.toSet());

    } else if (CollectionUtils.isNotEmpty(secondaryList)) {
      return secondaryList;
    }

    return primaryList;
  }

  // Intersection of both sets when both are non-empty, otherwise whichever one is non-empty
  public static Set<String> removeUnwantedFromStringSet(Set<String> primaryList, Set<String> secondaryList) {
    // Same rules as removeUnwantedFromList.
    if (CollectionUtils.isNotEmpty(secondaryList) && CollectionUtils.isNotEmpty(primaryList)) {
      return primaryList.stream()
          .filter(secondaryList::contains)
          .collect(Collectors.toSet());

    } else if (CollectionUtils.isNotEmpty(secondaryList)) {
      return secondaryList;
    }

    return primaryList;
  }
}
