/*
 * Receives JPush messages with the library's inherited behaviour, overriding nothing.
 */
package pridaren.app;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushReceiver extends JPushMessageReceiver {
}
