// Stand-in for the support library's activity (android.support.v7.a.u in the shrunk app),
// which no registry here serves: MainActivity's base, a plain Activity.
package android.support.v7.a;

public class u extends android.app.Activity {
}
