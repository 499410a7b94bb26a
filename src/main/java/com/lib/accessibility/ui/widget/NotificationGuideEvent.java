package com.lib.accessibility.ui.widget;

/**
 * Posted when the guide opens the notification-access page; the float guide then points at that
 * item.
 */
public class NotificationGuideEvent {
}
