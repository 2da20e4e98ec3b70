package com.cytania.ldcard;

import com.github.megatronking.stringfog.Base64;
import com.github.megatronking.stringfog.xor.StringFogImpl;

/**
 * Static wrapper over the StringFog XOR implementation; both arguments are Base64 text decoded
 * with flag 0 before use.
 */
public final class StringFog {

    private static final StringFogImpl IMPL = new StringFogImpl();

    public static String decrypt(String data, String key) {
        return IMPL.decrypt(Base64.decode(data, 0), Base64.decode(key, 0));
    }
}
