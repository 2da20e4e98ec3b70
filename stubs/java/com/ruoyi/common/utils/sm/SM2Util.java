// Stand-in for RuoYi's SM2Util (not served), written from this app's callers: real SM2 on
// BouncyCastle, curve sm2p256v1, cipher layout C1C3C2, keys and cipher text as hex.
package com.ruoyi.common.utils.sm;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class SM2Util {
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /**
     * A new key pair: [public key as uncompressed point 04||x||y, private key d (64 hex digits)].
     */
    public static String[] generateKeyPair() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, new SecureRandom()));
        AsymmetricCipherKeyPair keyPair = generator.generateKeyPair();
        ECPublicKeyParameters publicKey = (ECPublicKeyParameters) keyPair.getPublic();
        ECPrivateKeyParameters privateKey = (ECPrivateKeyParameters) keyPair.getPrivate();
        return new String[]{
                Hex.toHexString(publicKey.getQ().getEncoded(false)),
                Hex.toHexString(BigIntegers.asUnsignedByteArray(32, privateKey.getD()))
        };
    }

    /**
     * Encrypts UTF-8 text; the answer is the C1C3C2 cipher text as hex.
     */
    public static String encrypt(String publicKeyHex, String plainText) throws Exception {
        ECPublicKeyParameters publicKey = new ECPublicKeyParameters(CURVE.getCurve().decodePoint(Hex.decode(publicKeyHex)), DOMAIN);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(publicKey, new SecureRandom()));
        byte[] plain = plainText.getBytes(StandardCharsets.UTF_8);
        return Hex.toHexString(engine.processBlock(plain, 0, plain.length));
    }

    /**
     * Decrypts C1C3C2 cipher text given as hex back to UTF-8 text.
     */
    public static String decrypt(String privateKeyHex, String cipherHex) throws Exception {
        ECPrivateKeyParameters privateKey = new ECPrivateKeyParameters(new BigInteger(privateKeyHex, 16), DOMAIN);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, privateKey);
        byte[] cipher = Hex.decode(cipherHex.trim());
        return new String(engine.processBlock(cipher, 0, cipher.length), StandardCharsets.UTF_8);
    }
}
