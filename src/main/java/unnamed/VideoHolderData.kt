/*
 * Bundles a view holder with its video's play URL and local file path.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

data class VideoHolderData(val holder: BaseViewHolder, val playUrl: String, val videoLocalPath: String)
