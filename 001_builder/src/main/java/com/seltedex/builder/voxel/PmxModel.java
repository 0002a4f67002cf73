/*
 * Parses a PMX model held fully in memory as a little-endian buffer. It keeps the model name, the
 * vertex positions as a flat x,y,z array and the face index list, and moves the buffer position
 * past every other vertex field. A read past the end, a negative count or a bad position all
 * surface as one IOException, so callers handle a single exception type. bounds feeds
 * suggestedScale and describe, which give the model's size and a scale for building it.
 */
package com.seltedex.builder.voxel;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

/**
 * The parts of a PMX 2.0/2.1 model that voxel building needs: its name, vertex positions and
 * triangle indices. Everything else in the vertex data is read past.
 */
public record PmxModel(String name, float[] positions, int[] faces) {
    /** Reads a PMX file; an IOException says when the file isn't PMX or ends early. */
    public static PmxModel read(Path file) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(file)).order(ByteOrder.LITTLE_ENDIAN);
        try {
            // The signature is checked before anything else so that other files fail with a clear
            // message; the version float after it is read past.
            if (in.remaining() < 4 || in.getInt() != 0x20584D50) throw new IOException("not a PMX file");
            in.getFloat();
            // The globals block is length-prefixed. Byte 0 picks the text encoding (1 for UTF-8,
            // otherwise UTF-16LE), byte 1 gives the extra vec4 count, byte 2 the vertex index size
            // and byte 5 the bone index size.
            byte[] globals = new byte[in.get()];
            in.get(globals);
            boolean utf8 = globals[0] == 1;
            int extraVec4 = globals[1];
            int vertexIndexSize = globals[2];
            int boneIndexSize = globals[5];
            String name = text(in, utf8);
            // The three text fields after the name are read past.
            for (int i = 0; i < 3; i++) text(in, utf8);

            // The count is of vertices, so the array holds three floats for each one.
            float[] positions = new float[in.getInt() * 3];
            for (int v = 0; v < positions.length; v += 3) {
                positions[v] = in.getFloat();
                positions[v + 1] = in.getFloat();
                positions[v + 2] = in.getFloat();
                // Normal and UV (5 floats), then the additional vec4s.
                skip(in, 20 + extraVec4 * 16);
                int deform = in.get();
                switch (deform) {
                    // The bone index size and the number of weights decide each skip; for example,
                    // with 2-byte bone indices, type 1 skips two indices plus one weight float,
                    // 2*2+4 = 8 bytes.
                    case 0 -> skip(in, boneIndexSize);
                    case 1 -> skip(in, 2 * boneIndexSize + 4);
                    case 2, 4 -> skip(in, 4 * boneIndexSize + 16);
                    case 3 -> skip(in, 2 * boneIndexSize + 4 + 36);
                    default -> throw new IOException("unknown weight deform type " + deform);
                }
                // The trailing float of each vertex is read past as well.
                in.getFloat();
            }

            // The count is of indices, three per triangle, not of triangles.
            int[] faces = new int[in.getInt()];
            for (int i = 0; i < faces.length; i++) {
                faces[i] = switch (vertexIndexSize) {
                    // 1- and 2-byte indices are read unsigned so that vertices up to 255 or 65535
                    // can be addressed; any other size is read as a signed 4-byte int.
                    case 1 -> in.get() & 0xFF;
                    case 2 -> in.getShort() & 0xFFFF;
                    default -> in.getInt();
                };
            }
            return new PmxModel(name, positions, faces);
        } catch (BufferUnderflowException | IllegalArgumentException | NegativeArraySizeException e) {
            throw new IOException("the PMX file ends early");
        }
    }

    private static String text(ByteBuffer in, boolean utf8) {
        // Each text is a 4-byte length followed by that many bytes, decoded in the encoding chosen
        // by the globals.
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return new String(bytes, utf8 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16LE);
    }

    private static void skip(ByteBuffer in, int bytes) {
        in.position(in.position() + bytes);
    }

    /** Minimum (0..2) and maximum (3..5) of the positions. */
    public float[] bounds() {
        // Because the search starts at the extremes, an empty model returns them unchanged, with
        // each minimum above its maximum.
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < positions.length; i++) {
            b[i % 3] = Math.min(b[i % 3], positions[i]);
            b[i % 3 + 3] = Math.max(b[i % 3 + 3], positions[i]);
        }
        return b;
    }

    /** The scale that makes the model about 32 blocks tall. */
    public float suggestedScale() {
        float[] b = bounds();
        // Y is the height axis; for example, a model 16 units tall gets 32/16 = 2.0. A flat or
        // empty model gets 1.
        return b[4] > b[1] ? 32f / (b[4] - b[1]) : 1f;
    }

    public String describe() {
        float[] b = bounds();
        // The face figure is the index count divided by 3.
        return String.format(Locale.ROOT, "%s: %d vertices, %d faces, size %.2f x %.2f x %.2f model units, suggested scale %.2f",
            name, positions.length / 3, faces.length / 3, b[3] - b[0], b[4] - b[1], b[5] - b[2], suggestedScale());
    }
}
