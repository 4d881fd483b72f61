/*
 * Converts bytes to and from standard Base64 text using the "+/" alphabet and "=" padding. encode
 * walks the input three bytes at a time and turns each group into four alphabet characters. It
 * breaks the line after every 19 groups and pads a trailing one or two bytes. decode reverses this
 * one symbol at a time, skipping line breaks and stopping at the first "=". It returns null for
 * any other character, or when the text does not end a group cleanly.
 */
package hr.telleza.android.utils;

import java.io.ByteArrayOutputStream;

public final class Base642
{
    public static String encode(byte[] data)
    {
        char retValue[] = new char[4], alfabet[] =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

        // A capacity of 1.4 times the input covers the 4/3 growth plus the line breaks, and the
        // buffer still grows if that is not enough.
        StringBuffer _return = new StringBuffer((int)(data.length * 1.4));

        // row is the byte's position, 1 to 3, within its group, and bitsIn carries the low bits of
        // the previous byte into the next character.
        int bitsOut = 0, bitsIn = 0,
            currentChar = 0, b = 0, row = 1;

        for(int i = 0; i < data.length; i++, row++)
        {
            // Maps the signed byte to 0..255, so -1 becomes 127 + 128 = 255.
            if(data[i] >= 0) b = data[i]; else b = (data[i] & 0x7f) + 128;

            switch(row)
            {
                case 1:
                    currentChar = alfabet[b >>> 2];
                    retValue[0] = (char)currentChar;
                    bitsIn = b & 3;
                    break;
                case 2:
                    currentChar = (bitsIn << 4) | (b >>> 4);
                    retValue[1] = alfabet[currentChar];
                    bitsIn = b & 15;
                    break;
                case 3:
                    currentChar = (bitsIn << 2) | (b >>> 6);
                    retValue[2] = alfabet[currentChar];
                    currentChar = (b & 63);
                    retValue[3] = alfabet[currentChar];
                    _return.append(retValue);
                    bitsOut++;
                    // Nineteen groups of four characters make lines of 76 characters, each ended
                    // by CRLF.
                    if(((bitsOut % 19) == 0)) _return.append("\r\n");
                    break;
            }
            // Only the third byte resets row to 0, so the loop's row++ starts the next group at 1.
            if(row < 3) continue;
            row = 0;
        }

        // Here row is one more than the number of leftover bytes: "Ma" (77, 97) leaves row at 3
        // and gives 'T', 'W', then (1 << 2) = 4 as 'E' and one '=', so "TWE=".
        switch(row)
        {
            case 2:
                currentChar = (bitsIn << 4);
                retValue[1] = alfabet[currentChar];
                retValue[2] = '='; retValue[3] = '=';
                _return.append(retValue);
                break;
            case 3:
                currentChar = (bitsIn << 2);
                retValue[2] = alfabet[currentChar];
                retValue[3] = '=';
                _return.append(retValue);
                break;
        }

        return _return.toString();
    }

    public static byte[] decode(String inText)
    {
        ByteArrayOutputStream _return = new ByteArrayOutputStream(inText.length());
        byte b4bits = 0, buffer[] = new byte[3];
        int row = 1, i = 0, currentChar = 0;

        // row counts the symbol position, 1 to 4, and each group of four 6-bit values fills buffer
        // and writes three bytes.
        for(i = 0, row = 1; i < inText.length(); i++)
        {
            currentChar = inText.charAt(i);
            boolean isReturn = false;
            if((currentChar >= 'A') && (currentChar <= 'Z')) currentChar -= 'A'; else
            if((currentChar >= 'a') && (currentChar <= 'z')) { isReturn = true; currentChar -= 'a'; b4bits = (byte)(currentChar + 26); } else
            if((currentChar >= '0') && (currentChar <= '9')) { isReturn = true; currentChar -= '0'; b4bits = (byte)(currentChar + 52); } else if(currentChar == '+') { isReturn = true; b4bits = 62; } else if(currentChar == '/') { isReturn = true; b4bits = 63; } else if(currentChar == '=') break; else if((currentChar == '\r') || (currentChar == '\n')) continue; else return(null);
            // Upper-case letters already hold their 0..25 value in currentChar, while all other
            // symbols took their value from b4bits.
            if(isReturn) currentChar = b4bits; else currentChar = (byte)(currentChar);

            switch(row)
            {
                case 1:
                    buffer[0] = (byte)(currentChar << 2);
                    break;
                case 2:
                    buffer[0] |= (byte)(currentChar >>> 4);
                    buffer[1] = (byte)((currentChar & 15) << 4);
                    break;
                case 3:
                    buffer[1] |= (byte)(currentChar >>> 2);
                    buffer[2] = (byte)((currentChar & 3) << 6);
                    break;
                case 4:
                    buffer[2] |= (byte)(currentChar);
                    _return.write(buffer, 0, 3);
                    break;
            }
            if(row < 4) row++; else row = 1;
        }

        // If i is still inside the text, an '=' ended the loop; for "TWE=" the loop stops at row 4
        // with buffer holding 77 and 97, and writes those two bytes.
        if(i < inText.length())
        {
            switch(row)
            {
                // Two symbols give one byte and need "==" as padding.
                case 3:
                    _return.write(buffer, 0, 1);
                    if((inText.charAt(i) == '=') && (i + 1 < inText.length()) && (inText.charAt(i + 1) == '=')) return(_return.toByteArray()); else return(null);
                case 4:
                    _return.write(buffer, 0, 2);
                    if(inText.charAt(i) == '=') return(_return.toByteArray()); else return(null);
            }
        } else if(row == 1) return(_return.toByteArray());

        // Text that ends mid-group without padding, or padding after a single symbol, yields null.
        return(null);
    }
}
