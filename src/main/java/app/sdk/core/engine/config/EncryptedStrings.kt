/*
 * Holds thirteen constant strings in Base64 form, in two numbered groups of six and seven. Nothing
 * here decodes them, so every caller must do its own decoding. Each value is 24 characters ending
 * in two padding signs.
 */
package app.sdk.core.engine.config

object EncryptedStrings {
    const val ENCRYPTED_1 = "h7o71UM0ppGxyHjVyGgTVg=="
    const val ENCRYPTED_2 = "KUSAwGqY9aPq/wI/oYE/qA=="
    const val ENCRYPTED_3 = "w6USpPRuAQBoJbsfyFpfsg=="
    const val ENCRYPTED_4 = "BWhTuSPk/FwfCkVIq6abTA=="
    const val ENCRYPTED_5 = "HnMlXKQu2v8X4zXXkWa17w=="
    const val ENCRYPTED_6 = "L2XNS94zbJaGM2lPyyqX6Q=="

    const val ENCRYPTED_7 = "fNkofzFnBL1VNwRTXTfEQw=="
    const val ENCRYPTED_8 = "0Zy30LtDI/XdM3NAaOo4og=="
    const val ENCRYPTED_9 = "lqOVL7SkMR0F2TIXql6Suw=="
    const val ENCRYPTED_10 = "d1zCoWqYh6EOvaKT4fb9Tw=="
    const val ENCRYPTED_11 = "yAjfg0Gh9PLCTxW7CLS9Fg=="
    const val ENCRYPTED_12 = "XzS/IMBFzLtVeP9RvrJveg=="
    const val ENCRYPTED_13 = "U1Nf9MTBe0yJ5K7DdZf/7g=="
}
