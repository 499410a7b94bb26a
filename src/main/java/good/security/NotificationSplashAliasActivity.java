/*
 * Same notification splash behaviour under a second activity class that adds nothing to its
 * parent.
 */
package good.security;

public class NotificationSplashAliasActivity extends NotificationSplashActivity {
}
