// Stand-in for androidx.core.app.NotificationCompat (androidx.core is served only as an AAR from Google Maven).
// The project names it only in dead helper code, so it has nothing but its public no-argument constructor.
package androidx.core.app;

public class NotificationCompat {
}
