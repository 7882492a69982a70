package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

/** The landing renderer of the preview screen: it draws the element group being previewed. */
class PreviewRenderer(context: Context) : WallpaperRenderer(context, ShowType.preview)
