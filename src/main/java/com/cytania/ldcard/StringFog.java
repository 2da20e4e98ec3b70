package com.cytania.ldcard;

import com.github.megatronking.stringfog.Base64;
import com.github.megatronking.stringfog.xor.StringFogImpl;

/**
 * Static wrapper over the StringFog XOR implementation; both arguments are Base64 text decoded
 * with Base64.DEFAULT before use.
 */
public final class StringFog {

    private static final StringFogImpl IMPL = new StringFogImpl();

    public static String decrypt(String data, String key) {
        return IMPL.decrypt(Base64.decode(data, Base64.DEFAULT), Base64.decode(key, Base64.DEFAULT));
    }
}
