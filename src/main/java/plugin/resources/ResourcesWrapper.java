/*
 * Wraps an existing Resources so that each lookup overridden here is answered by base rather than
 * by the inherited implementation. The superclass is still constructed from base's AssetManager,
 * metrics and configuration, so Resources methods not overridden work on the same assets. Two
 * density-specific calls are gated on the API level and do nothing useful below API 15.
 */
package plugin.resources;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class ResourcesWrapper extends Resources {

    /**
     * Target of all forwarded calls; it must be non-null because the constructor reads its assets,
     * metrics and configuration.
     */
    public final Resources base;


    public ResourcesWrapper(Resources base) {
        // Passing base's state to super keeps inherited, non-overridden behaviour consistent with
        // base instead of leaving a Resources without assets.
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
    }

    @Override
    public CharSequence getText(int id) {
        // A missing id surfaces as base's Resources.NotFoundException.
        return base.getText(id);
    }

    @Override
    public Typeface getFont(int id) {
        return base.getFont(id);
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) {
        return base.getQuantityText(id, quantity);
    }

    @Override
    public String getString(int id) {
        return base.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        // formatArgs goes through as the varargs array, so base formats exactly as a direct call
        // would.
        return base.getString(id, formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        // quantity picks the plural form under base's locale, e.g. 1 and 5 in English select the
        // one and other forms.
        return base.getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity) {
        return base.getQuantityString(id, quantity);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        return base.getText(id, def);
    }

    @Override
    public CharSequence[] getTextArray(int id) {
        return base.getTextArray(id);
    }

    @Override
    public String[] getStringArray(int id) {
        return base.getStringArray(id);
    }

    @Override
    public int[] getIntArray(int id) {
        return base.getIntArray(id);
    }

    @Override
    public TypedArray obtainTypedArray(int id) {
        return base.obtainTypedArray(id);
    }

    @Override
    public float getDimension(int id) {
        // getDimension returns the scaled float, while base's offset and size variants below
        // truncate and round it; e.g. 10.6 px gives offset 10 and size 11.
        return base.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        return base.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) {
        return base.getDimensionPixelSize(id);
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        // The parameter named base shadows the field, so the field is reached via this.base; base
        // and pbase scale plain and parent-relative fractions, e.g. 50% with base 200 yields 100.
        return this.base.getFraction(id, base, pbase);
    }

    @Override
    public Drawable getDrawable(int id) {
        return base.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        // theme is passed unchanged, so themed attributes inside the drawable resolve against the
        // caller's theme.
        return base.getDrawable(id, theme);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) {
        // Below API 15 the lookup is skipped and null is returned, so callers must handle null
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return base.getDrawableForDensity(id, density);
        } else {
            return null;
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        return base.getDrawableForDensity(id, density, theme);
    }

    @Override
    public Movie getMovie(int id) {
        return base.getMovie(id);
    }

    @Override
    public int getColor(int id) {
        return base.getColor(id);
    }

    @Override
    public int getColor(int id, Theme theme) {
        return base.getColor(id, theme);
    }

    @Override
    public ColorStateList getColorStateList(int id) {
        return base.getColorStateList(id);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) {
        return base.getColorStateList(id, theme);
    }

    @Override
    public boolean getBoolean(int id) {
        return base.getBoolean(id);
    }

    @Override
    public int getInteger(int id) {
        return base.getInteger(id);
    }

    @Override
    public XmlResourceParser getLayout(int id) {
        // The parser returned by base must be closed by the caller when done; the same holds for
        // getAnimation and getXml.
        return base.getLayout(id);
    }

    @Override
    public XmlResourceParser getAnimation(int id) {
        return base.getAnimation(id);
    }

    @Override
    public XmlResourceParser getXml(int id) {
        return base.getXml(id);
    }

    @Override
    public InputStream openRawResource(int id) {
        // The stream is opened by base; the caller owns and closes it.
        return base.openRawResource(id);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) {
        return base.openRawResource(id, value);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) {
        return base.openRawResourceFd(id);
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        // outValue is filled in place; with resolveRefs false a reference is returned as
        // TYPE_REFERENCE rather than followed.
        base.getValue(id, outValue, resolveRefs);
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Below API 15 outValue is left untouched, so it keeps whatever the caller put in it.
            base.getValueForDensity(id, density, outValue, resolveRefs);
        }
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) {
        base.getValue(name, outValue, resolveRefs);
    }

    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        return base.obtainAttributes(set, attrs);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        // Metrics and configuration are read from base on each call, so they reflect base's state
        // rather than whatever super was built with.
        return base.getDisplayMetrics();
    }

    @Override
    public Configuration getConfiguration() {
        return base.getConfiguration();
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // Identifiers are looked up in base's tables; 0 means no such resource.
        return base.getIdentifier(name, defType, defPackage);
    }

    @Override
    public String getResourceName(int id) {
        // The full name has the form package:type/entry, and the three methods below return those
        // parts separately.
        return base.getResourceName(id);
    }

    @Override
    public String getResourcePackageName(int id) {
        return base.getResourcePackageName(id);
    }

    @Override
    public String getResourceTypeName(int id) {
        return base.getResourceTypeName(id);
    }

    @Override
    public String getResourceEntryName(int id) {
        return base.getResourceEntryName(id);
    }

    @Override
    public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle)
            throws XmlPullParserException, IOException {
        base.parseBundleExtras(parser, outBundle);
    }

    @Override
    public void parseBundleExtra(String tagName, AttributeSet attrs, Bundle outBundle)
            throws XmlPullParserException {
        base.parseBundleExtra(tagName, attrs, outBundle);
    }

}
