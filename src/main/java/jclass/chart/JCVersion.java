/*
 * Holds the chart package's version numbers and builds a printable version string from them on
 * first request. Run as a program, it prints that string and checks whether four related JClass
 * packages each contain a JCVersion class.
 */
package jclass.chart;

public class JCVersion {

    public static final int major = 2;
    public static final int minor = 0;
    public static final int release = 1;
    public static final boolean transitional = false;
    /**
     * Built once by getVersionString and reused on later calls.
     */
    static String vStr = null;

    /**
     * With the constants above this yields "JClass Chart 2.0.1"; transitional does not appear in
     * it.
     */
    public static final String getVersionString() {
        if (vStr == null) {
            vStr = ("JClass Chart " + JCVersion.major + "."
                    + JCVersion.minor + "." + JCVersion.release);
        }
        return vStr;
    }

// main is here so it's easy to get a version anywhere, e.g.
//      java jclass.chart.JCVersion
    public static final void main(String[] args) {
        System.out.println(getVersionString());
        checkVersion();
    }

    /**
     * Each lookup has its own try, so a missing class prints its message and the remaining checks
     * still run; only the first catches Exception rather than Throwable.
     */
    public static final void checkVersion() {
        // report the other JClass packages that predate JCVersion
        try {
            Class.forName("jclass.util.JCVersion");
        } catch (Exception e) {
            System.out.println(
                "jclass.util is out of date (predates JCVersion)");
        }
        try {
            Class.forName("jclass.bwt.JCVersion");
        } catch (Throwable ex) {
            System.out.println(
                "jclass.bwt is out of date (predates JCVersion)");
        }
        try {
            Class.forName("jclass.beans.JCVersion");
        } catch (Throwable ex) {
            System.out.println(
                "jclass.beans is out of date (predates JCVersion)");
        }
        try {
            Class.forName("jclass.image.JCVersion");
        } catch (Throwable ex) {
            System.out.println(
                "jclass.image is out of date (predates JCVersion)");
        }
    }
}
