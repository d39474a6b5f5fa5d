/*
 * Converts between JSON text and Java objects through one injected Jackson ObjectMapper, so every
 * conversion uses that mapper's settings. The string readers return null for blank input, and most
 * rethrow Jackson errors unchecked through SneakyThrows. getJsonObjectFromJson is the exception:
 * it returns null on a parse failure. The schedule overload only picks a target class and
 * delegates to the generic class-based reader.
 */
package com.fs.ps.app.domain.repository.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fs.ps.app.common.util.StringUtils;
import com.fs.ps.app.domain.model.ScheduleModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class JsonUtils {

    /**
     * Field injection leaves this null on an instance built with new, so any call that reaches the
     * mapper would then fail with a NullPointerException.
     */
    @Autowired
    private ObjectMapper objectMapper;

    @SneakyThrows
    public String convert(final Object sourceObject) {
        // Jackson failures are rethrown unchecked by SneakyThrows; null input gives null, not
        // "null".
        return Objects.nonNull(sourceObject) ? objectMapper.writeValueAsString(sourceObject) : null;
    }

    @SneakyThrows
    public Object convert(final String jsonInfo, final ScheduleModel.ScheduleType scheduleType) {
        // Any type other than ITEM_RECURRING, null included, parses as AutoReportInfo; blank input
        // gives null.
        return StringUtils.isNoneBlank(jsonInfo) ?
                ScheduleModel.ScheduleType.ITEM_RECURRING.equals(scheduleType) ?
                        convert(jsonInfo, ScheduleModel.ItemRecurringInfo.class) :
                        convert(jsonInfo, ScheduleModel.AutoReportInfo.class) : null;
    }

    @SneakyThrows
    public <T> T convert(final String sourceString, Class<T> jsonInfoClass) {
        return StringUtils.isNoneBlank(sourceString) ? objectMapper.readValue(sourceString, jsonInfoClass) : null;
    }

    @SneakyThrows
    public Map<String, Map<String, Object>> convertStringToMapOfMap(final String sourceString) {
        // The anonymous TypeReference keeps the nested generic type at runtime; the inner values
        // arrive as Jackson's default maps, lists, strings and numbers.
        return StringUtils.isNoneBlank(sourceString) ? objectMapper.readValue(sourceString, new TypeReference<Map<String, Map<String, Object>>>(){}) :  null;
    }

    @SneakyThrows
    public Map<String, String> convertStringToMap(final String sourceString) {
        return StringUtils.isNoneBlank(sourceString) ? objectMapper.readValue(sourceString, new TypeReference<Map<String, String>>() {}) : null;
    }

    @SneakyThrows
    public Map<Long, String> convertStringToLongMap(final String sourceString) {
        // Jackson turns each JSON key string into a Long, so a key such as "7" works, while "abc"
        // makes the read throw.
        return StringUtils.isNoneBlank(sourceString) ? objectMapper.readValue(sourceString, new TypeReference<Map<Long,String>>() {}) : null;
    }

    public Map<String, List<Map<String, Double>>> getJsonObjectFromJson(String jsonString) {
        // Every underscore in the whole text becomes a space before parsing, in values as well as
        // keys. For example, {"day_shift":[{"a_b":1.5}]} yields the key "day shift" holding the
        // inner key "a b".
        try {
            // Unlike the other converters, parse failures return null instead of throwing.
            if (StringUtils.isNotBlank(jsonString))
                return objectMapper.readValue(jsonString.replaceAll("_", " "), new TypeReference<Map<String, List<Map<String, Double>>>>() {});
        } catch (Exception e) {
            // unparsable input yields null
        }
        // Reached both for blank input and after a swallowed parse failure, so the caller cannot
        // tell these cases apart.
        return null;
    }

    public Map<String, Object> convertObjectToMap(final Object itemInfo) {
        // Null input gives an empty map rather than null.
        return Objects.nonNull(itemInfo) ?
            objectMapper.convertValue(itemInfo, new TypeReference<Map<String, Object>>(){}) : Collections.emptyMap();
    }
}
