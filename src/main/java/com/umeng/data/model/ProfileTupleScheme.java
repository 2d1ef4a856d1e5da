/*
 * Writes and reads a Profile in Thrift's tuple format: a 17-bit presence mask comes first, then
 * the values of the present fields only, in the fixed order of field ids 1 to 17. No field ids or
 * types go on the wire, so write and read must keep the same bit numbering and the same value
 * order. Bit i stands for field id i+1.
 */
package com.umeng.data.model;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.TupleScheme;
import java.util.BitSet;

final class ProfileTupleScheme extends TupleScheme {
  ProfileTupleScheme() {
  }

  @Override
  public void write(TProtocol prot, TBase struct)
      throws TException {
    Profile profile = (Profile) struct;
    TTupleProtocol oprot = (TTupleProtocol) prot;
    // Each set field turns on its bit; for example, with only the first text and the long value
    // set, the mask has bits 0 and 13 and two values follow it.
    BitSet optionals = new BitSet();
    // Only the set flag is checked here; the matching value below is written whenever it holds.
    if (profile.isSetFirstText())
      optionals.set(0);
    if (profile.isSetSecondText())
      optionals.set(1);
    if (profile.isSetThirdText())
      optionals.set(2);
    if (profile.isSetFourthText())
      optionals.set(3);
    if (profile.isSetFifthText())
      optionals.set(4);
    if (profile.isSetSixthText())
      optionals.set(5);
    if (profile.isSetSeventhText())
      optionals.set(6);
    if (profile.isSetEighthText())
      optionals.set(7);
    if (profile.isSetLocation())
      optionals.set(8);
    if (profile.isSetFirstFlag())
      optionals.set(9);
    if (profile.isSetSecondFlag())
      optionals.set(10);
    if (profile.isSetNinthText())
      optionals.set(11);
    if (profile.isSetTenthText())
      optionals.set(12);
    if (profile.isSetLongValue())
      optionals.set(13);
    if (profile.isSetEleventhText())
      optionals.set(14);
    if (profile.isSetTwelfthText())
      optionals.set(15);
    if (profile.isSetThirteenthText())
      optionals.set(16);
    // The width 17 fixes how many mask bits the reader consumes, and it must equal the number of
    // optional fields.
    oprot.writeBitSet(optionals, 17);
    // Values follow in the same order as the bits, since the reader pairs them purely by position.
    if (profile.isSetFirstText())
    {
      oprot.writeString(profile.firstText);
    }
    if (profile.isSetSecondText())
    {
      oprot.writeString(profile.secondText);
    }
    if (profile.isSetThirdText())
    {
      oprot.writeString(profile.thirdText);
    }
    if (profile.isSetFourthText())
    {
      oprot.writeString(profile.fourthText);
    }
    if (profile.isSetFifthText())
    {
      oprot.writeString(profile.fifthText);
    }
    if (profile.isSetSixthText())
    {
      oprot.writeString(profile.sixthText);
    }
    if (profile.isSetSeventhText())
    {
      oprot.writeString(profile.seventhText);
    }
    if (profile.isSetEighthText())
    {
      oprot.writeString(profile.eighthText);
    }
    if (profile.isSetLocation())
    {
      // The nested Location is written through the same tuple protocol, so its own layout follows
      // directly.
      profile.location.write(oprot);
    }
    if (profile.isSetFirstFlag())
    {
      oprot.writeBool(profile.firstFlag);
    }
    if (profile.isSetSecondFlag())
    {
      oprot.writeBool(profile.secondFlag);
    }
    if (profile.isSetNinthText())
    {
      oprot.writeString(profile.ninthText);
    }
    if (profile.isSetTenthText())
    {
      oprot.writeString(profile.tenthText);
    }
    if (profile.isSetLongValue())
    {
      oprot.writeI64(profile.longValue);
    }
    if (profile.isSetEleventhText())
    {
      oprot.writeString(profile.eleventhText);
    }
    if (profile.isSetTwelfthText())
    {
      oprot.writeString(profile.twelfthText);
    }
    if (profile.isSetThirteenthText())
    {
      oprot.writeString(profile.thirteenthText);
    }
  }

  @Override
  public void read(TProtocol prot, TBase struct) throws TException {
    Profile profile = (Profile) struct;
    TTupleProtocol iprot = (TTupleProtocol) prot;
    // Reading 17 bits mirrors the writer; a different width would misalign every value that
    // follows.
    BitSet incoming = iprot.readBitSet(17);
    // Fields whose bit is clear are left untouched on the Profile, not reset.
    if (incoming.get(0))
    {
      profile.firstText = iprot.readString();
    }
    if (incoming.get(1))
    {
      profile.secondText = iprot.readString();
    }
    if (incoming.get(2))
    {
      profile.thirdText = iprot.readString();
    }
    if (incoming.get(3))
    {
      profile.fourthText = iprot.readString();
    }
    if (incoming.get(4))
    {
      profile.fifthText = iprot.readString();
    }
    if (incoming.get(5))
    {
      profile.sixthText = iprot.readString();
    }
    if (incoming.get(6))
    {
      profile.seventhText = iprot.readString();
    }
    if (incoming.get(7))
    {
      profile.eighthText = iprot.readString();
    }
    if (incoming.get(8))
    {
      // A fresh Location replaces any existing one and reads its tuple body straight from the
      // stream.
      profile.location = new Location();
      profile.location.read(iprot);
    }
    if (incoming.get(9))
    {
      // Primitive fields get their set flags raised by hand, since their values alone cannot show
      // absence.
      profile.firstFlag = iprot.readBool();
      profile.markFirstFlagSet();
    }
    if (incoming.get(10))
    {
      profile.secondFlag = iprot.readBool();
      profile.markSecondFlagSet();
    }
    if (incoming.get(11))
    {
      profile.ninthText = iprot.readString();
    }
    if (incoming.get(12))
    {
      profile.tenthText = iprot.readString();
    }
    if (incoming.get(13))
    {
      // Bit 13 corresponds to field id 14, the long value, read as a 64-bit integer.
      profile.longValue = iprot.readI64();
      profile.markLongValueSet();
    }
    if (incoming.get(14))
    {
      profile.eleventhText = iprot.readString();
    }
    if (incoming.get(15))
    {
      profile.twelfthText = iprot.readString();
    }
    if (incoming.get(16))
    {
      profile.thirteenthText = iprot.readString();
    }
  }
}
