/*
 * Spring application event that pairs a notification kind with a payload map; the account
 * service's create publishes it with the saved model under the key "data".
 */
package com.fs.ps.app.notification.event;

import java.util.Map;

import lombok.Getter;
import org.springframework.context.ApplicationEvent;

@Getter
public class NotificationEvent extends ApplicationEvent {

	public enum NotificationEventType { ACCOUNT_CREATED, ACCOUNT_UPDATED, SCHEDULE_UPDATED }

	private final NotificationEventType type;

	private final Map<String, Object> data;

	public NotificationEvent(Object source, NotificationEventType type, Map<String, Object> data) {
		super(source);
		this.type = type;
		this.data = data;
	}
}
