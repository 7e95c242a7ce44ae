package com.inmobi.media.ads.common.models

import androidx.annotation.Keep
import com.inmobi.media.di0

/**
 * The DTO class representing an error related to an HTML video command
 *
 * @constructor
 * Creates [HtmlVideoCommandError] class object.
 * @param errorCode Error code for the command
 * @param errorMsg Short information about the Error
 * @param command The command the error belongs to
 * @param params Parameters of the command
 */
@Keep
class HtmlVideoCommandError(
    val errorCode: Short? = null,
    val errorMsg: String? = null,
    var command: String? = null,
    var params: Any? = null
) : di0()
