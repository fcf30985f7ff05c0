/*
 * Keeps a struct's name for code; nothing of it is written out.
 */
package app.protocol;

/**
 * Names a struct; the binary wire format writes no struct header, so the name stays off the wire.
 */
final class StructDescriptor
{
    final String name;

    StructDescriptor(String name) {
        this.name = name;
    }
}
