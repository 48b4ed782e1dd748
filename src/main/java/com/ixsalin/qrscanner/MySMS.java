/*
 * Extends the QRGen SMS scheme, keeping its own number and subject and joining them into an
 * "smsto:number:subject" string.
 */
package com.ixsalin.qrscanner;

import net.glxn.qrgen.core.scheme.SMS;

public class MySMS extends SMS {
    String num,sub;
    public void setNumber(String n) {
        this.num=n;
    }
    public void setSubject(String s) {
        this.sub=s;
    }
    public String generateString() {
        return "smsto:" + num + ":" + sub;
    }
}
