/*
 * Holds one user record and converts it to and from the Packer binary format as a leading field
 * count followed by type-tagged values. packData writes the fields in the order listed by names(),
 * size computes the byte length of that same output, and unpackData reads it back in that order.
 * The first 16 fields are always written. The nine after them are dropped from the end for as long
 * as they still hold the defaults set by the field initializers and the constructor. size and
 * packData repeat that trimming rule, so any change to the field order or to a default must be
 * made in both, in unpackData and in names().
 */
package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.packer.PackData;

import java.util.ArrayList;

public class ClientUser implements PackData {
    /**
     * Fields are declared alphabetically; the order on the wire is the one in names() and
     * packData, not this one.
     */
    protected long deptId_;
    /**
     * A null list is the default that lets trimming drop this field and everything after it; a
     * non-null list, even an empty one, counts as set.
     */
    protected ArrayList<Long> deptIds_;
    protected String deptName_;
    protected String email_;
    protected String fax_;
    protected long id_;
    protected int isAdmin_;
    /**
     * The default is true, so only false forces this field and everything before it onto the wire.
     */
    protected boolean isallowlogin_;
    protected String loginId_;
    protected long oldDeptId_;
    protected long orgId_;
    protected String privilege_;
    protected int sequence_;
    protected String shortNum_;
    protected String title_;
    protected String uid_;
    protected String userName_;
    protected String virtualCellPhone_;
    protected String virtualCode_;
    protected String mobile_;
    protected String jobCode_;
    protected String workPhone_;
    /**
     * externalId_ and externalData_ get their empty-string defaults here rather than in the
     * constructor; the empty string is what size and packData treat as omittable.
     */
    protected String externalId_="";
    protected String externalData_="";
    protected boolean activation_;

    /**
     * Returns the 25 wire field names in packing order, so entry n names the n-th value packData
     * writes. The capacity of 25 equals the number of entries. Two names use underscores
     * (external_id, external_data) where the fields do not.
     */
    public static ArrayList<String> names(){
        ArrayList<String> ret =  new ArrayList<String>(25);
        ret.add("uid");
        ret.add("userName");
        ret.add("mobile");
        ret.add("id");
        ret.add("isAdmin");
        ret.add("deptId");
        ret.add("oldDeptId");
        ret.add("title");
        ret.add("orgId");
        ret.add("sequence");
        ret.add("workPhone");
        ret.add("fax");
        ret.add("email");
        ret.add("virtualCode");
        ret.add("virtualCellPhone");
        ret.add("shortNum");
        ret.add("external_id");
        ret.add("external_data");
        ret.add("privilege");
        ret.add("jobCode");
        ret.add("isallowlogin");
        ret.add("deptIds");
        ret.add("deptName");
        ret.add("loginId");
        ret.add("activation");
        return ret;
    }

    /**
     * Gives the optional trailing fields exactly the values the trimming in size and packData
     * checks for, so a new object with only the leading fields set packs with a count of 16. uid_,
     * userName_ and the other leading String fields stay null.
     */
    public ClientUser(){
        privilege_="";
        jobCode_="";
        isallowlogin_=true;
        deptName_="";
        loginId_="";
        activation_=false;
    }

    public String getUid() {
        return uid_;
    }

    public void setUid(String value) {
        uid_ = value;
    }

    public String getUserName() {
        return userName_;
    }

    public void setUserName(String value) {
        userName_ = value;
    }

    public String getMobile() {
        return mobile_;
    }

    public void setMobile(String value) {
        mobile_ = value;
    }

    public long getId() {
        return id_;
    }

    public void setId(long value) {
        id_ = value;
    }

    public int getIsAdmin() {
        return isAdmin_;
    }

    public void setIsAdmin(int value) {
        isAdmin_ = value;
    }

    public long getDeptId() {
        return deptId_;
    }

    public void setDeptId(long value) {
        deptId_ = value;
    }

    public long getOldDeptId() {
        return oldDeptId_;
    }

    public void setOldDeptId(long value) {
        oldDeptId_ = value;
    }

    public String getTitle() {
        return title_;
    }

    public void setTitle(String value) {
        title_ = value;
    }

    public long getOrgId() {
        return orgId_;
    }

    public void setOrgId(long value) {
        orgId_ = value;
    }

    public int getSequence() {
        return sequence_;
    }

    public void setSequence(int value) {
        sequence_ = value;
    }

    public String getWorkPhone() {
        return workPhone_;
    }

    public void setWorkPhone(String value) {
        workPhone_ = value;
    }

    public String getFax() {
        return fax_;
    }

    public void setFax(String value) {
        fax_ = value;
    }

    public String getEmail() {
        return email_;
    }

    public void setEmail(String value) {
        email_ = value;
    }

    public String getVirtualCode() {
        return virtualCode_;
    }

    public void setVirtualCode(String value) {
        virtualCode_ = value;
    }

    public String getVirtualCellPhone() {
        return virtualCellPhone_;
    }

    public void setVirtualCellPhone(String value) {
        virtualCellPhone_ = value;
    }

    public String getShortNum() {
        return shortNum_;
    }

    public void setShortNum(String value) {
        shortNum_ = value;
    }

    public String getExternalId() {
        return externalId_;
    }

    public void setExternalId(String value) {
        externalId_ = value;
    }

    public String getExternalData() {
        return externalData_;
    }

    public void setExternalData(String value) {
        externalData_ = value;
    }

    public String getPrivilege() {
        return privilege_;
    }

    public void setPrivilege(String value) {
        privilege_ = value;
    }

    public String getJobCode() {
        return jobCode_;
    }

    public void setJobCode(String value) {
        jobCode_ = value;
    }

    public boolean getIsallowlogin() {
        return isallowlogin_;
    }

    /**
     * Setting false keeps the count at 21 or more, so externalId_ through jobCode_ are also
     * written even if they are empty.
     */
    public void setIsallowlogin(boolean value) {
        isallowlogin_ = value;
    }

    /**
     * Returns the stored list itself, so changes made through it change what size and packData
     * produce afterwards.
     */
    public ArrayList<Long> getDeptIds() {
        return deptIds_;
    }

    /**
     * The list is stored by reference; passing an empty list instead of null keeps the count at 22
     * or more.
     */
    public void setDeptIds(ArrayList<Long> value) {
        deptIds_ = value;
    }

    public String getDeptName() {
        return deptName_;
    }

    public void setDeptName(String value) {
        deptName_ = value;
    }

    public String getLoginId() {
        return loginId_;
    }

    public void setLoginId(String value) {
        loginId_ = value;
    }

    public boolean getActivation() {
        return activation_;
    }

    /**
     * Setting true makes size and packData emit all 25 fields regardless of the other defaults.
     */
    public void setActivation(boolean value) {
        activation_ = value;
    }


    public int size(){
        // trailing optional fields that still hold their defaults are left out
        byte typecount=25;
        // Each nested test runs only when every later field is already at its default, so the
        // count stops falling at the last non-default field. For example, with activation false,
        // empty loginId and deptName and a non-null deptIds, the count goes 24, 23, 22 and stops
        // there. In that case isallowlogin, jobCode, privilege and both external fields are still
        // written even if they hold defaults. A null String fails "".equals, so it counts as set.
        if( !activation_){
            typecount = 24;
            if( "".equals(loginId_) ) {
                typecount --;
                if( "".equals(deptName_) ) {
                    typecount --;
                    if( null==deptIds_ ) {
                        typecount --;
                        if( isallowlogin_ ) {
                            typecount --;
                            if( "".equals(jobCode_) ) {
                                typecount --;
                                if( "".equals(privilege_) ) {
                                    typecount --;
                                    if( "".equals(externalData_) ) {
                                        typecount --;
                                        if( "".equals(externalId_) ) {
                                            typecount --;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The 17 covers the leading count byte plus one tag byte for each of the 16 fixed fields.
        // Values are measured with sizeOf, and with sizeOfCount for the two int fields, matching
        // the writers packData uses for them.
        int len=17+Packer.sizeOf(uid_)+Packer.sizeOf(userName_)+Packer.sizeOf(mobile_)+Packer.sizeOf(id_)+Packer.sizeOfCount(isAdmin_)+Packer.sizeOf(deptId_)+Packer.sizeOf(oldDeptId_)+Packer.sizeOf(title_)+Packer.sizeOf(orgId_)+Packer.sizeOfCount(sequence_)+Packer.sizeOf(workPhone_)+Packer.sizeOf(fax_)+Packer.sizeOf(email_)+Packer.sizeOf(virtualCode_)+Packer.sizeOf(virtualCellPhone_)+Packer.sizeOf(shortNum_);
        // With every optional field at its default the count is 16, and the length is just these
        // 17 bytes plus the 16 values.
        if( typecount==16 ) {
            return len;
        }
        // Each later step adds one tag byte plus the value, and returns as soon as the count
        // reached in the check above is covered.
        len+=1+Packer.sizeOf(externalId_);
        if( typecount==17 ) {
            return len;
        }
        len+=1+Packer.sizeOf(externalData_);
        if( typecount==18 ) {
            return len;
        }
        len+=1+Packer.sizeOf(privilege_);
        if( typecount==19 ) {
            return len;
        }
        len+=1+Packer.sizeOf(jobCode_);
        if( typecount==20 ) {
            return len;
        }
        // Two bytes for isallowlogin_: its tag and the boolean value, mirroring write((byte)1) and
        // write(isallowlogin_).
        len+=2;
        if( typecount==21 ) {
            return len;
        }
        // Two bytes for the list tag 4 and the element tag 2. A null list then adds one byte for
        // the zero written in place of a count; otherwise the count's size is added, plus each
        // long.
        len+=2;
        if( null==deptIds_ ) {
            len+=1;
        }
        else {
            len+=Packer.sizeOfCount(deptIds_.size());
            for(int i=0;i<deptIds_.size(); i++){
                len+=Packer.sizeOf(deptIds_.get(i).longValue());
            }
        }
        if( typecount==22 ) {
            return len;
        }
        len+=1+Packer.sizeOf(deptName_);
        if( typecount==23 ) {
            return len;
        }
        len+=1+Packer.sizeOf(loginId_);
        if( typecount==24 ) {
            return len;
        }
        // Tag and value for activation_, the 25th field, reached only when the count is 25.
        len+=2;
        return len;
    }

    /**
     * Must produce exactly the bytes size() counts, since the trimming logic and write order are
     * repeated from there.
     */
    public void packData(Packer packer){
        // trailing optional fields that still hold their defaults are left out
        byte typecount=25;
        if( !activation_){
            typecount = 24;
            if( "".equals(loginId_) ) {
                typecount --;
                if( "".equals(deptName_) ) {
                    typecount --;
                    if( null==deptIds_ ) {
                        typecount --;
                        if( isallowlogin_ ) {
                            typecount --;
                            if( "".equals(jobCode_) ) {
                                typecount --;
                                if( "".equals(privilege_) ) {
                                    typecount --;
                                    if( "".equals(externalData_) ) {
                                        typecount --;
                                        if( "".equals(externalId_) ) {
                                            typecount --;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The count goes first so unpackData knows how many fields follow. After it comes one tag
        // byte per field: 3 before Strings, 2 before integers, 1 before booleans and 4 before the
        // list.
        packer.write(typecount);
        packer.write((byte)3);
        packer.write(uid_);
        packer.write((byte)3);
        packer.write(userName_);
        packer.write((byte)3);
        packer.write(mobile_);
        packer.write((byte)2);
        packer.write(id_);
        packer.write((byte)2);
        // isAdmin_ and sequence_ are ints written with writeCount under the same tag 2 used for
        // longs; unpackData reads them back with readInt.
        packer.writeCount(isAdmin_);
        packer.write((byte)2);
        packer.write(deptId_);
        packer.write((byte)2);
        packer.write(oldDeptId_);
        packer.write((byte)3);
        packer.write(title_);
        packer.write((byte)2);
        packer.write(orgId_);
        packer.write((byte)2);
        packer.writeCount(sequence_);
        packer.write((byte)3);
        packer.write(workPhone_);
        packer.write((byte)3);
        packer.write(fax_);
        packer.write((byte)3);
        packer.write(email_);
        packer.write((byte)3);
        packer.write(virtualCode_);
        packer.write((byte)3);
        packer.write(virtualCellPhone_);
        packer.write((byte)3);
        packer.write(shortNum_);
        // Each early return matches the count written above, so the number of fields actually
        // emitted always equals that leading byte.
        if( typecount==16 ) {
            return;
        }
        packer.write((byte)3);
        packer.write(externalId_);
        if( typecount==17 ) {
            return;
        }
        packer.write((byte)3);
        packer.write(externalData_);
        if( typecount==18 ) {
            return;
        }
        packer.write((byte)3);
        packer.write(privilege_);
        if( typecount==19 ) {
            return;
        }
        packer.write((byte)3);
        packer.write(jobCode_);
        if( typecount==20 ) {
            return;
        }
        packer.write((byte)1);
        packer.write(isallowlogin_);
        if( typecount==21 ) {
            return;
        }
        // The list header is tag 4 followed by element tag 2. A null list is sent as a single zero
        // byte in place of the element count.
        packer.write((byte)4);
        packer.write((byte)2);
        if( null==deptIds_ ) {
            packer.write((byte)0);
        }
        else {
            packer.writeCount(deptIds_.size());
            for(int i=0;i<deptIds_.size(); i++){
                packer.write(deptIds_.get(i).longValue());
            }
        }
        if( typecount==22 ) {
            return;
        }
        packer.write((byte)3);
        packer.write(deptName_);
        if( typecount==23 ) {
            return;
        }
        packer.write((byte)3);
        packer.write(loginId_);
        if( typecount==24 ) {
            return;
        }
        packer.write((byte)1);
        packer.write(activation_);
    }

    public void unpackData(Packer packer) throws PackException {
        // A count below 16 is rejected with code 3, because the 16 leading fields must always be
        // present. Each field's tag is then checked with typeMatches before its value is read, and
        // a mismatch throws code 5. Fields read before the failure stay assigned.
        byte len=packer.readByte();
        if( len<16 ){
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_=packer.readString();
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        userName_=packer.readString();
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        mobile_=packer.readString();
        if( !Packer.typeMatches(packer.readType().tag, (byte)2) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        id_=packer.readLong();
        if( !Packer.typeMatches(packer.readType().tag, (byte)2) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // isAdmin_ and sequence_ arrive under tag 2 like the longs but are read with readInt,
        // mirroring writeCount on the packing side.
        isAdmin_=packer.readInt();
        if( !Packer.typeMatches(packer.readType().tag, (byte)2) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        deptId_=packer.readLong();
        if( !Packer.typeMatches(packer.readType().tag, (byte)2) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        oldDeptId_=packer.readLong();
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        title_=packer.readString();
        if( !Packer.typeMatches(packer.readType().tag, (byte)2) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        orgId_=packer.readLong();
        if( !Packer.typeMatches(packer.readType().tag, (byte)2) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        sequence_=packer.readInt();
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        workPhone_=packer.readString();
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        fax_=packer.readString();
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        email_=packer.readString();
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        virtualCode_=packer.readString();
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        virtualCellPhone_=packer.readString();
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        shortNum_=packer.readString();
        // When the count shows no more fields, the method returns and every later field keeps its
        // current value. On a fresh object those are the initializer and constructor defaults,
        // which are exactly the values packData trimmed, so a round trip restores them.
        if( len<17 ){
           for(int i=25;i<len;i++) packer.skipField();
           return;
        }
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        externalId_=packer.readString();
        if( len<18 ){
           for(int i=25;i<len;i++) packer.skipField();
           return;
        }
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        externalData_=packer.readString();
        if( len<19 ){
           for(int i=25;i<len;i++) packer.skipField();
           return;
        }
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        privilege_=packer.readString();
        if( len<20 ){
           for(int i=25;i<len;i++) packer.skipField();
           return;
        }
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        jobCode_=packer.readString();
        if( len<21 ){
           for(int i=25;i<len;i++) packer.skipField();
           return;
        }
        if( !Packer.typeMatches(packer.readType().tag, (byte)1) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        isallowlogin_=packer.readBoolean();
        if( len<22 ){
           for(int i=25;i<len;i++) packer.skipField();
           return;
        }
        if( !Packer.typeMatches(packer.readType().tag, (byte)4) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        // The element count must lie between 0 and 10485760, or code 3 is thrown. A count of zero
        // leaves deptIds_ as it was (null on a fresh object). A positive count replaces any
        // earlier list with a new one holding the longs read in order.
        int num1 = packer.readInt();
        if( num1>10485760 || num1<0){
           throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if( num1>0 ) {
            deptIds_=new ArrayList<Long>(num1);
        }
        for(int i=0;i<num1;i++){
            Long var=new Long(packer.readLong());
            deptIds_.add(var);
        }
        if( len<23 ){
           for(int i=25;i<len;i++) packer.skipField();
           return;
        }
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        deptName_=packer.readString();
        if( len<24 ){
           for(int i=25;i<len;i++) packer.skipField();
           return;
        }
        if( !Packer.typeMatches(packer.readType().tag, (byte)3) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        loginId_=packer.readString();
        if( len<25 ){
           for(int i=25;i<len;i++) packer.skipField();
           return;
        }
        if( !Packer.typeMatches(packer.readType().tag, (byte)1) ) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        activation_=packer.readBoolean();
        // When the count exceeds 25, the extra fields are passed over with skipField, so reading
        // continues after the whole record.
        for(int i=25;i<len;i++) packer.skipField();
        return;
    }

}
