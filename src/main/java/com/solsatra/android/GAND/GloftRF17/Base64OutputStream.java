package com.solsatra.android.GAND.GloftRF17;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Streams bytes through Base64 in one direction chosen by flag bit 1. When the bit is set, it
 * packs each 3 written bytes into 4 characters via Base64.encode3to4, and with flag bit 8 it also
 * writes a newline after every 76 characters (19 groups). When the bit is clear, it buffers 4
 * accepted characters and writes as many bytes as Base64.decode4to3 reports. buffer, position and
 * outBuffer carry a partial group between write calls, and close flushes a last partial encode
 * group before closing the wrapped stream.
 */
public final class Base64OutputStream extends FilterOutputStream {
   private byte[] buffer;
   private int position;
   private int lineLength;
   private boolean encodeMode;
   private int flags;
   private boolean unused;
   private byte[] outBuffer;
   /**
    * 3 when encoding and 4 when decoding; a group is emitted as soon as position reaches this
    * size.
    */
   private int bufferLength;
   private boolean wrapLines;
   private byte[] decodeTable;

   public Base64OutputStream(OutputStream out, int flags) {
      super(out);
      this.wrapLines = (flags & 8) != 0;
      this.encodeMode = (flags & 1) != 0;
      this.bufferLength = (this.encodeMode ? 3 : 4);
      this.buffer = new byte[this.bufferLength];
      this.position = 0;
      this.lineLength = 0;
      this.unused = false;
      this.outBuffer = new byte[4];
      this.flags = flags;
      this.decodeTable = Base64.createDecodeTable(flags);
   }

   @Override
   public void close() throws IOException {
      if(this.position > 0) {
         if(this.encodeMode) {
            this.out.write(Base64.encode3to4(this.outBuffer, this.buffer, this.position, this.flags));
            this.position = 0;
         } else {
            throw new IOException("Base64 input not properly padded.");
         }
      }

      super.close();
      this.buffer = null;
      this.out = null;
   }

   @Override
   public void write(int theByte) throws IOException {
      if(this.encodeMode) {
         this.buffer[this.position++] = (byte)theByte;
         if(this.position >= this.bufferLength) {
            this.out.write(Base64.encode3to4(this.outBuffer, this.buffer, this.bufferLength, this.flags));
            this.lineLength += 4;
            if(this.wrapLines && this.lineLength >= 76) {
               this.out.write(10);
               this.lineLength = 0;
            }

            this.position = 0;
         }
      } else if(this.decodeTable[theByte & 127] > -5) {
         this.buffer[this.position++] = (byte)theByte;
         if(this.position >= this.bufferLength) {
            int len = Base64.decode4to3(this.buffer, 0, this.outBuffer, 0, this.flags);
            this.out.write(this.outBuffer, 0, len);
            this.position = 0;
         }
      } else if(this.decodeTable[theByte & 127] != -5) {
         throw new IOException("Invalid character in Base64 data.");
      }

   }

   @Override
   public void write(byte[] theBytes, int off, int len) throws IOException {
      for(int i = 0; i < len; ++i) {
         this.write(theBytes[off + i]);
      }

   }
}
