package com.game.usdk.lib;

public final class R {

    public static final class dimen extends com.galrotor.mmdys.aligames.R.dimen {
    }

    public static final class color extends com.galrotor.mmdys.aligames.R.color {
    }

    public static final class string extends com.galrotor.mmdys.aligames.R.string {
    }

    public static final class styleable extends com.galrotor.mmdys.aligames.R.styleable {
    }

    public static final class mipmap extends com.galrotor.mmdys.aligames.R.mipmap {
    }

    public static final class drawable extends com.galrotor.mmdys.aligames.R.drawable {
    }

    public static final class layout extends com.galrotor.mmdys.aligames.R.layout {
    }

    public static final class style extends com.galrotor.mmdys.aligames.R.style {
    }

    public static final class attr extends com.galrotor.mmdys.aligames.R.attr {
    }

    public static final class anim extends com.galrotor.mmdys.aligames.R.anim {
    }

    public static final class id extends com.galrotor.mmdys.aligames.R.id {
    }

    public static final class xml extends com.galrotor.mmdys.aligames.R.xml {
    }

    public static final class integer extends com.galrotor.mmdys.aligames.R.integer {
    }

}
