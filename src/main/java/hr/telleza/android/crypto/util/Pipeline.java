package hr.telleza.android.crypto.util;

import hr.telleza.android.crypto.exception.TokenException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class Pipeline {
    private static Random random = new Random();
    private static SecureRandom secureRandom;
    
    private Pipeline() {
        if (secureRandom == null) {
            try {
                secureRandom = SecureRandom.getInstance("");
            } catch (NoSuchAlgorithmException e) {
            }
        }
    }

    // Lets the stage classes of this package reach the private constructor.
    Pipeline(byte ignored) {
        this();
    }
    
    public static Pipeline create() {
        return new Pipeline();
    }
    
    public final Pipeline stepA() {
        return new StageR(this, this);
    }
    
    public final Pipeline stepB() {
        return new StageS(this, this);
    }
    
    public final Pipeline stepC() {
        return new StageT(this, this);
    }
    
    public final Pipeline stepD() {
        return new StageU(this, this);
    }
    
    public final Pipeline stepE() {
        return new StageV(this, this);
    }
    
    public final Pipeline stepF() {
        return new StageW(this, this);
    }
    
    public final Pipeline stepG() {
        return new StageX(this, this);
    }
    
    public final Pipeline stepH() {
        return new StageY(this, this);
    }
    
    public final Pipeline stepI() {
        return new StageZ(this, this);
    }
    
    public final Pipeline stepJ() {
        return new ConcatNoKeyAb(this, this);
    }
    
    public final Pipeline stepK() {
        return new ConcatNoKeyAc(this, this);
    }
    
    public final Pipeline stepL() {
        return new ConcatNoKeyAd(this, this);
    }
    
    public final Pipeline stepM() {
        return new ConcatKey6(this, this);
    }
    
    public final Pipeline stepN() {
        return new ConcatNoKeyAf(this, this);
    }
    
    public final Pipeline stepO() {
        return new ConcatNoKeyAg(this, this);
    }
    
    public final Pipeline stepP() {
        return new ConcatNoKeyAh(this, this);
    }
    
    public final Pipeline stepQ() {
        return new ConcatNoKeyAj(this, this);
    }
    
    public final Pipeline stepR() {
        return new ConcatNoKeyAk(this, this);
    }
    
    public final Pipeline stepS() {
        return new ConcatNoKeyAm(this, this);
    }
    
    public final Pipeline stepT() {
        return new ConcatKey8(this, this);
    }
    
    public final Pipeline stepU() {
        return new ConcatKey2(this, this);
    }
    
    public final Pipeline stepV() {
        return new ConcatNoKeyAp(this, this);
    }
    
    public final Pipeline stepW() {
        return new ConcatNoKeyAr(this, this);
    }
    
    public final Pipeline stepX() {
        return new ConcatNoKeyAs(this, this);
    }
    
    public final Pipeline stepY() {
        return new ConcatNoKeyAt(this, this);
    }
    
    public final Pipeline wrapD() {
        return new StageE(this, this);
    }
    
    public final Pipeline wrapE() {
        return new StageF(this, this);
    }
    
    public final Pipeline wrapF() {
        return new ConcatNoKeyAi(this, this);
    }
    
    public final Pipeline wrapG() {
        return new ConcatKey1(this, this);
    }
    
    public final Pipeline wrapH() {
        return new ConcatKey9(this, this);
    }
    
    public final Pipeline wrapI() {
        return new StageP(this, this);
    }
    
    public final Pipeline wrapJ() {
        return new ConcatNoKeyAa(this, this);
    }
    
    public final Pipeline wrapK() {
        return new ConcatNoKeyAl(this, this);
    }
    
    public final Pipeline wrapL() {
        return new ConcatNoKeyAv(this, this);
    }
    
    public final Pipeline wrapM() {
        return new ConcatKey7(this, this);
    }
    
    public final Pipeline wrapN() {
        return new ConcatNoKeyAx(this, this);
    }
    
    public final Pipeline wrapO() {
        return new ConcatNoKeyAy(this, this);
    }
    
    public final Pipeline wrapP() {
        return new ConcatKey5(this, this);
    }
    
    public final Pipeline wrapQ() {
        return new StageG(this, this);
    }
    
    public final Pipeline wrapR() {
        return new StageH(this, this);
    }
    
    public final Pipeline wrapS() {
        return new StageI(this, this);
    }
    
    public final Pipeline wrapT() {
        return new StageJ(this, this);
    }
    
    public final Pipeline wrapU() {
        return new StageK(this, this);
    }
    
    public final Pipeline wrapV() {
        return new StageL(this, this);
    }
    
    public final Pipeline wrapW() {
        return new StageM(this, this);
    }
    
    public final Pipeline wrapX() {
        return new StageN(this, this);
    }
    
    public final Pipeline wrapY() {
        return new StageO(this, this);
    }
    
    public final Pipeline wrapZ() {
        return new StageQ(this, this);
    }

    public final SecureChars execute() {
        try {
            return build();
        } catch (TokenException e) {
            return null;
        }
    }

    public SecureChars build() throws TokenException {
        return new SecureChars(new EncryptedBytes());
    }
    
}
