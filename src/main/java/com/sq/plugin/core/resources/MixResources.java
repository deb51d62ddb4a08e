package com.sq.plugin.core.resources;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import plugin.resources.ApkResources;
import plugin.resources.ResourcesWrapper;

import java.io.InputStream;

/**
 * 混合资源：先查宿主资源，找不到时再查插件资源
 */
public class MixResources extends ResourcesWrapper {

    public final Resources pluginResources;
    public final String pluginPackageName;

    public MixResources(Resources base, Context context, String pluginPath) {
        super(base);
        ApkResources apkResources = new ApkResources(context, pluginPath);
        pluginResources = apkResources.getResources();
        pluginPackageName = apkResources.getArchivePackageName();
    }

    @Override
    public CharSequence getText(int id) {
        try {
            return super.getText(id);
        } catch (NotFoundException e) {
            return pluginResources.getText(id);
        }
    }

    @Override
    public String getString(int id) {
        try {
            return super.getString(id);
        } catch (NotFoundException e) {
            return pluginResources.getString(id);
        }
    }

    @Override
    public float getDimension(int id) {
        try {
            return super.getDimension(id);
        } catch (NotFoundException e) {
            return pluginResources.getDimension(id);
        }
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        try {
            return super.getDimensionPixelOffset(id);
        } catch (NotFoundException e) {
            return pluginResources.getDimensionPixelOffset(id);
        }
    }

    @Override
    public int getDimensionPixelSize(int id) {
        try {
            return super.getDimensionPixelSize(id);
        } catch (NotFoundException e) {
            return pluginResources.getDimensionPixelSize(id);
        }
    }

    @Override
    public Drawable getDrawable(int id) {
        try {
            return super.getDrawable(id);
        } catch (NotFoundException e) {
            return pluginResources.getDrawable(id);
        }
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) {
        try {
            return super.getDrawable(id, theme);
        } catch (NotFoundException e) {
            return pluginResources.getDrawable(id, theme);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) {
        try {
            return super.getDrawableForDensity(id, density);
        } catch (NotFoundException e) {
            return pluginResources.getDrawableForDensity(id, density);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try {
            return super.getDrawableForDensity(id, density, theme);
        } catch (NotFoundException e) {
            return pluginResources.getDrawableForDensity(id, density, theme);
        }
    }

    @Override
    public int getColor(int id) {
        try {
            return super.getColor(id);
        } catch (NotFoundException e) {
            return pluginResources.getColor(id);
        }
    }

    @Override
    public int getColor(int id, Theme theme) {
        try {
            return super.getColor(id, theme);
        } catch (NotFoundException e) {
            return pluginResources.getColor(id, theme);
        }
    }

    @Override
    public ColorStateList getColorStateList(int id) {
        try {
            return super.getColorStateList(id);
        } catch (NotFoundException e) {
            return pluginResources.getColorStateList(id);
        }
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) {
        try {
            return super.getColorStateList(id, theme);
        } catch (NotFoundException e) {
            return pluginResources.getColorStateList(id, theme);
        }
    }

    @Override
    public boolean getBoolean(int id) {
        try {
            return super.getBoolean(id);
        } catch (NotFoundException e) {
            return pluginResources.getBoolean(id);
        }
    }

    @Override
    public int getInteger(int id) {
        try {
            return super.getInteger(id);
        } catch (NotFoundException e) {
            return pluginResources.getInteger(id);
        }
    }

    @Override
    public XmlResourceParser getLayout(int id) {
        try {
            return super.getLayout(id);
        } catch (NotFoundException e) {
            return pluginResources.getLayout(id);
        }
    }

    @Override
    public XmlResourceParser getAnimation(int id) {
        try {
            return super.getAnimation(id);
        } catch (NotFoundException e) {
            return pluginResources.getAnimation(id);
        }
    }

    @Override
    public XmlResourceParser getXml(int id) {
        try {
            return super.getXml(id);
        } catch (NotFoundException e) {
            return pluginResources.getXml(id);
        }
    }

    @Override
    public String getResourceName(int id) {
        try {
            return super.getResourceName(id);
        } catch (NotFoundException e) {
            return pluginResources.getResourceName(id);
        }
    }

    @Override
    public InputStream openRawResource(int id) {
        try {
            return super.openRawResource(id);
        } catch (NotFoundException e) {
            return pluginResources.openRawResource(id);
        }
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) {
        try {
            return super.openRawResource(id, value);
        } catch (NotFoundException e) {
            return pluginResources.openRawResource(id, value);
        }
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) {
        try {
            return super.openRawResourceFd(id);
        } catch (NotFoundException e) {
            return pluginResources.openRawResourceFd(id);
        }
    }

    @Override
    public Typeface getFont(int id) {
        try {
            return super.getFont(id);
        } catch (NotFoundException e) {
            return pluginResources.getFont(id);
        }
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        try {
            super.getValue(id, outValue, resolveRefs);
        } catch (NotFoundException e) {
            pluginResources.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        int id = super.getIdentifier(name, defType, defPackage);
        if (id > 0) {
            return id;
        }
        return getIdentifierFromPlugin(name, defType);
    }

    /**
     * 只在插件资源中查找
     */
    public int getIdentifierFromPlugin(String name, String defType) {
        return pluginResources.getIdentifier(name, defType, pluginPackageName);
    }
}
