package unnamed;

import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

import org.json.JSONObject;

/**
 * The 4D wallpaper's settings: the theme {@link SystemSettingHelper.SettingCallback} kept for it (and
 * the one for the lock screen in double mode), and how fast it renders.
 */
public class WallpaperSettings {

    /** Sent when the sensors service has a new tilt listener. */
    public static final String ACTION_SENSORS_CHANGED = StringDecoder.decode("");

    public static WallpaperSettings current;

    private ThemesListObject currentTheme;
    private RenderObject currentSource;
    private ThemesListObject currentThemeLock;
    private RenderObject currentSourceLock;
    private boolean doubleMode;
    private boolean themeChanged;

    /** Reads the kept theme (the keys SystemSettingHelper.SettingCallback writes). */
    public static WallpaperSettings load() {
        WallpaperSettings settings = new WallpaperSettings();
        SPUtils sp = SPUtils.getInstance();
        String info = sp.getString(StringDecoder.decode(""));
        String source = sp.getString(StringDecoder.decode(""));
        String rootPath = sp.getString(StringDecoder.decode(""));
        try {
            if (info != null && !info.isEmpty() && source != null && !source.isEmpty()) {
                settings.currentTheme = new ThemesListObject(rootPath, new JSONObject(info));
                settings.currentSource = new RenderObject(new JSONObject(source));
            }
        } catch (Exception e) {
            settings.currentTheme = null;
            settings.currentSource = null;
        }
        return settings;
    }

    /** The layers to draw: the lock screen's theme when {@code lock} and it is set, else the current one. */
    public RendererCallbacks.Listener layers(boolean lock) {
        if (lock && doubleMode && currentThemeLock != null && currentSourceLock != null) {
            return RenderFactory.createRenderer(currentSourceLock, currentThemeLock);
        }
        if (currentTheme == null || currentSource == null) {
            return null;
        }
        return RenderFactory.createRenderer(currentSource, currentTheme);
    }

    public long getFrameCost() {
        return RenderSettings.INSTANCE.getFrameCost();
    }

    public boolean isDoubleMode() {
        return doubleMode;
    }

    public boolean isThemeChanged() {
        return themeChanged;
    }

    public void setThemeChanged(boolean themeChanged) {
        this.themeChanged = themeChanged;
    }

    public ThemesListObject getCurrentTheme() {
        return currentTheme;
    }

    public ThemesListObject getCurrentThemeLock() {
        return currentThemeLock;
    }
}
