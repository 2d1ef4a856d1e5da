/*
 * Writes and reads a Profile in the field-tagged Thrift struct format across seventeen fields:
 * thirteen strings, a nested Location, two booleans and one long. write emits each present field
 * under its own descriptor in id order and closes with a stop marker. read walks field headers
 * until that marker and fills the matching member by id. The Profile's set flags link the two
 * directions: strings and the Location count as present when non-null and set, while the three
 * primitives rely on explicit mark calls made during read.
 */
package com.umeng.data.model;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.StandardScheme;

final class ProfileStandardScheme extends StandardScheme {
  @Override
  public void write(TProtocol prot, TBase struct) throws TException {
    Profile profile = (Profile) struct;
    // STRUCT_DESC opens the struct; its name matters only to protocols that record struct names.
    prot.writeStructBegin(Profile.STRUCT_DESC);
    // Each string is written only when non-null and flagged set, so a cleared field disappears
    // from the output rather than being sent empty.
    if ((profile.firstText != null) && (profile.isSetFirstText())) {
      prot.writeFieldBegin(Profile.FIRST_TEXT_FIELD_DESC);
      prot.writeString(profile.firstText);
    }
    if ((profile.secondText != null) && (profile.isSetSecondText())) {
      prot.writeFieldBegin(Profile.SECOND_TEXT_FIELD_DESC);
      prot.writeString(profile.secondText);
    }
    if ((profile.thirdText != null) && (profile.isSetThirdText())) {
      prot.writeFieldBegin(Profile.THIRD_TEXT_FIELD_DESC);
      prot.writeString(profile.thirdText);
    }
    if ((profile.fourthText != null) && (profile.isSetFourthText())) {
      prot.writeFieldBegin(Profile.FOURTH_TEXT_FIELD_DESC);
      prot.writeString(profile.fourthText);
    }
    if ((profile.fifthText != null) && (profile.isSetFifthText())) {
      prot.writeFieldBegin(Profile.FIFTH_TEXT_FIELD_DESC);
      prot.writeString(profile.fifthText);
    }
    if ((profile.sixthText != null) && (profile.isSetSixthText())) {
      prot.writeFieldBegin(Profile.SIXTH_TEXT_FIELD_DESC);
      prot.writeString(profile.sixthText);
    }
    if ((profile.seventhText != null) && (profile.isSetSeventhText())) {
      prot.writeFieldBegin(Profile.SEVENTH_TEXT_FIELD_DESC);
      prot.writeString(profile.seventhText);
    }
    if ((profile.eighthText != null) && (profile.isSetEighthText())) {
      prot.writeFieldBegin(Profile.EIGHTH_TEXT_FIELD_DESC);
      prot.writeString(profile.eighthText);
    }
    // Location.write supplies the nested struct body directly after this field's header.
    if ((profile.location != null) && (profile.isSetLocation())) {
      prot.writeFieldBegin(Profile.LOCATION_FIELD_DESC);
      profile.location.write(prot);
    }
    // Booleans, like the long below, have no null state, so presence comes only from the set flag;
    // a set false is still written.
    if (profile.isSetFirstFlag()) {
      prot.writeFieldBegin(Profile.FIRST_FLAG_FIELD_DESC);
      prot.writeBool(profile.firstFlag);
    }
    if (profile.isSetSecondFlag()) {
      prot.writeFieldBegin(Profile.SECOND_FLAG_FIELD_DESC);
      prot.writeBool(profile.secondFlag);
    }
    // Field ids resume at 12 after the two flags, so the write order still follows ascending id.
    if ((profile.ninthText != null) && (profile.isSetNinthText())) {
      prot.writeFieldBegin(Profile.NINTH_TEXT_FIELD_DESC);
      prot.writeString(profile.ninthText);
    }
    if ((profile.tenthText != null) && (profile.isSetTenthText())) {
      prot.writeFieldBegin(Profile.TENTH_TEXT_FIELD_DESC);
      prot.writeString(profile.tenthText);
    }
    if (profile.isSetLongValue()) {
      prot.writeFieldBegin(Profile.LONG_VALUE_FIELD_DESC);
      prot.writeI64(profile.longValue);
    }
    if ((profile.eleventhText != null) && (profile.isSetEleventhText())) {
      prot.writeFieldBegin(Profile.ELEVENTH_TEXT_FIELD_DESC);
      prot.writeString(profile.eleventhText);
    }
    if ((profile.twelfthText != null) && (profile.isSetTwelfthText())) {
      prot.writeFieldBegin(Profile.TWELFTH_TEXT_FIELD_DESC);
      prot.writeString(profile.twelfthText);
    }
    if ((profile.thirteenthText != null) && (profile.isSetThirteenthText())) {
      prot.writeFieldBegin(Profile.THIRTEENTH_TEXT_FIELD_DESC);
      prot.writeString(profile.thirteenthText);
    }
    // The stop marker is what ends the read loop on the other side; without it the reader would
    // consume the bytes that follow as more fields.
    prot.writeFieldStop();
    prot.writeStructEnd();
  }

  @Override
  public void read(TProtocol prot, TBase struct) throws TException {
    Profile profile = (Profile) struct;
    prot.readStructBegin();
    // Reading stops at the stop field; a field id seen twice keeps the last value.
    while (true)
    {
      // Each header carries a type and an id; a STOP type ends the loop before the id is examined.
      TField schemeField = prot.readFieldBegin();
      if (schemeField.type == TType.STOP) {
        break;
      }
      switch (schemeField.id)
      {
      case 1:
        // A field with the expected id but another type is skipped, not rejected.
        if (schemeField.type == TType.STRING) {
          profile.firstText = prot.readString();
        } else {
          // Skipping consumes the whole value of the foreign type, keeping the stream aligned on
          // the next field header.
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 2:
        if (schemeField.type == TType.STRING) {
          profile.secondText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 3:
        if (schemeField.type == TType.STRING) {
          profile.thirdText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 4:
        if (schemeField.type == TType.STRING) {
          profile.fourthText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 5:
        if (schemeField.type == TType.STRING) {
          profile.fifthText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 6:
        if (schemeField.type == TType.STRING) {
          profile.sixthText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 7:
        if (schemeField.type == TType.STRING) {
          profile.seventhText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 8:
        if (schemeField.type == TType.STRING) {
          profile.eighthText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 9:
        // A new Location fills itself from the stream.
        if (schemeField.type == TType.STRUCT) {
          // The Location is replaced, not merged, so a repeated field 9 discards the earlier
          // nested value.
          profile.location = new Location();
          profile.location.read(prot);
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 10:
        // markFirstFlagSet records presence, since false alone would look unset.
        if (schemeField.type == TType.BOOL) {
          profile.firstFlag = prot.readBool();
          profile.markFirstFlagSet();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 11:
        if (schemeField.type == TType.BOOL) {
          profile.secondFlag = prot.readBool();
          profile.markSecondFlagSet();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 12:
        if (schemeField.type == TType.STRING) {
          profile.ninthText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 13:
        if (schemeField.type == TType.STRING) {
          profile.tenthText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 14:
        // The long needs wire type I64; an I32 field with id 14 is skipped, leaving longValue and
        // its flag untouched.
        if (schemeField.type == TType.I64) {
          profile.longValue = prot.readI64();
          // Marking comes after the read, so a failed readI64 leaves the flag as it was.
          profile.markLongValueSet();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 15:
        if (schemeField.type == TType.STRING) {
          profile.eleventhText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 16:
        if (schemeField.type == TType.STRING) {
          profile.twelfthText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      case 17:
        if (schemeField.type == TType.STRING) {
          profile.thirteenthText = prot.readString();
        } else {
          TProtocolUtil.skip(prot, schemeField.type);
        }
        break;
      // Ids outside 1 to 17 are skipped whole, nested containers included, so unknown fields do
      // not stop the read.
      default:
        TProtocolUtil.skip(prot, schemeField.type);
      }
    }
    // No required fields are checked after the loop, so an empty struct leaves the Profile as it
    // was passed in.
    prot.readStructEnd();
  }
}
