package com.project.buxiaosheng.callback;

/**
 * The ten colours that mark a schedule's processes, one per row in turn.
 */
public final class ColorPalette {

    public static final String[] colors = {
            "#4A90E2", "#F5A623", "#7ED321", "#D0021B", "#9013FE",
            "#50E3C2", "#F8E71C", "#8B572A", "#417505", "#BD10E0"
    };

    private ColorPalette() {
    }
}
