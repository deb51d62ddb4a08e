/*
 * Plain holder for one manifest provider entry, filled by ProviderParser, with a toString used in
 * its log output.
 */
package plugin.manifest.provider;

/**
 * ContentProvider
 */
public class ProviderInfo {

    public String className;
    public boolean grantUriPermissions;
    public String authorities;
    public boolean exported;

    @Override
    public String toString() {
        return "ProviderInfo{" +
                "className='" + className + '\'' +
                ", authorities='" + authorities + '\'' +
                ", grantUriPermissions=" + grantUriPermissions +
                ", exported=" + exported +
                '}';
    }
}
