package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer as q3

/**
 * Each invoke builds a new ExoPlayer that is muted, loops, and has a VipVideoPlayerListener
 * attached.
 */
internal class VipVideoPlayerProvider(private val context: Context) : () -> q3 {

      override  fun invoke(): q3 {

          return q3.Builder(context).build().apply {
              // In ExoPlayer, mode 1 is repeat-one, which loops the current item.
              setRepeatMode(1)
              addListener(VipVideoPlayerListener())
              setVolume(0f)
          }
    }

}
