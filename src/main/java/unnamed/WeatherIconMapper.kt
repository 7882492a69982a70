/*
 * Maps code strings to mipmap resource ids through three separate tables and rewrites a few codes
 * to replacement text. Each function is a Kotlin when over decoded strings. Branches are tried top
 * to bottom and the first equal one wins, so a code that matches several branches gets the
 * earliest result. Every call runs StringDecoder.decode again for each branch until one matches.
 * Unmatched codes fall back to a fixed icon, or, in normalizeCode, to the caller's defaultValue.
 * The functions share no state.
 */
package unnamed

import com.melvalia.ydzmbz.R

/**
 * 代码 -> 图标资源映射工具
 */
object WeatherIconMapper {

    /** 第一组图标，未匹配时返回默认图标 */
    fun getIconResForCode(code: String): Int = when (code) {
        StringDecoder.decode("") -> R.mipmap.qo6cla
        StringDecoder.decode("") -> R.mipmap.qo6cp2
        StringDecoder.decode("") -> R.mipmap.qo6cok
        StringDecoder.decode("") -> R.mipmap.qo6cx8
        StringDecoder.decode("") -> R.mipmap.qo6c32
        // The fallback qo6ceo is also this branch's result, so the returned id cannot tell an
        // unmatched code apart from this one.
        StringDecoder.decode("") -> R.mipmap.qo6ceo
        StringDecoder.decode("") -> R.mipmap.qo6cgy
        StringDecoder.decode("") -> R.mipmap.qo6cug
        StringDecoder.decode("") -> R.mipmap.qo6cf7
        StringDecoder.decode("") -> R.mipmap.qo6chv
        StringDecoder.decode("") -> R.mipmap.qo6ct0
        StringDecoder.decode("") -> R.mipmap.qo6cjj
        StringDecoder.decode("") -> R.mipmap.qo6ciz
        StringDecoder.decode("") -> R.mipmap.qo6cs6
        else -> R.mipmap.qo6ceo
    }

    /** 第二组图标，未匹配时返回默认图标 */
    fun getAltIconResForCode(code: String): Int = when (code) {
        StringDecoder.decode("") -> R.mipmap.qo6cy4
        StringDecoder.decode("") -> R.mipmap.qo6caw
        StringDecoder.decode("") -> R.mipmap.qo6c_1
        StringDecoder.decode("") -> R.mipmap.qo6ckn
        // Several codes share an icon: qo6c70 is returned here and further down, and so are qo6cz5
        // and qo6c11. qo6c11 is also the fallback.
        StringDecoder.decode("") -> R.mipmap.qo6c70
        StringDecoder.decode("") -> R.mipmap.qo6c6c
        StringDecoder.decode("") -> R.mipmap.qo6cc4
        StringDecoder.decode("") -> R.mipmap.qo6cz5
        StringDecoder.decode("") -> R.mipmap.qo6cz5
        StringDecoder.decode("") -> R.mipmap.qo6c70
        StringDecoder.decode("") -> R.mipmap.qo6cnw
        StringDecoder.decode("") -> R.mipmap.qo6crc
        StringDecoder.decode("") -> R.mipmap.qo6c11
        StringDecoder.decode("") -> R.mipmap.qo6c8_
        StringDecoder.decode("") -> R.mipmap.qo6cbv
        StringDecoder.decode("") -> R.mipmap.qo6c11
        StringDecoder.decode("") -> R.mipmap.qo6c70
        StringDecoder.decode("") -> R.mipmap.qo6c9c
        StringDecoder.decode("") -> R.mipmap.qo6cmn
        StringDecoder.decode("") -> R.mipmap.qo6cd_
        else -> R.mipmap.qo6c11
    }

    /** 将部分代码替换为对应文本，未匹配时返回 defaultValue */
    fun normalizeCode(code: String, defaultValue: String): String = when (code) {
        // Any of these three codes yields the same replacement text.
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") ->
            StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        // Only the listed codes are rewritten; every other code returns defaultValue unchanged.
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> defaultValue
    }

    /** 第三组图标，未匹配时返回默认图标 */
    fun getThirdIconResForCode(code: String): Int = when (code) {
        // As in the other tables, flug, fl2z and flp2 each appear more than once, and flp2 is also
        // the fallback.
        StringDecoder.decode("") -> R.mipmap.fl9c
        StringDecoder.decode("") -> R.mipmap.fls6
        StringDecoder.decode("") -> R.mipmap.fljj
        StringDecoder.decode("") -> R.mipmap.flf7
        StringDecoder.decode("") -> R.mipmap.fl2z
        StringDecoder.decode("") -> R.mipmap.flkn
        StringDecoder.decode("") -> R.mipmap.flla
        StringDecoder.decode("") -> R.mipmap.flug
        StringDecoder.decode("") -> R.mipmap.flug
        StringDecoder.decode("") -> R.mipmap.fl2z
        StringDecoder.decode("") -> R.mipmap.fl6c
        StringDecoder.decode("") -> R.mipmap.flt0
        StringDecoder.decode("") -> R.mipmap.flp2
        StringDecoder.decode("") -> R.mipmap.fld_
        StringDecoder.decode("") -> R.mipmap.fliz
        StringDecoder.decode("") -> R.mipmap.flp2
        StringDecoder.decode("") -> R.mipmap.fl2z
        StringDecoder.decode("") -> R.mipmap.flz5
        StringDecoder.decode("") -> R.mipmap.flhv
        StringDecoder.decode("") -> R.mipmap.flgy
        else -> R.mipmap.flp2
    }
}
