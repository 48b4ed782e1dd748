// Stand-in for QRGen's SMS scheme, whose scheme package no registry here serves (net.glxn.qrgen:core:2.0 lacks it).
// MySMS brings every member it uses, so this base holds none.
package net.glxn.qrgen.core.scheme;

public class SMS {
}
