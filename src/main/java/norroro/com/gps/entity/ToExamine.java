/*
 * A plain holder for one application's review entry, with every field a string. The state is a
 * string code, so checks against "1", "2" or "3" must compare strings, not numbers.
 */
package norroro.com.gps.entity;

/**
 * One insurance application under review: name, ID number, state ("1", "2", "3") and policy number.
 */
public class ToExamine {
    private String NAME;
    private String IDNUMBER;
    private String STATE;
    private String INSURANCE_NO;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getIDNUMBER() {
        return IDNUMBER;
    }

    public void setIDNUMBER(String IDNUMBER) {
        this.IDNUMBER = IDNUMBER;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public String getINSURANCE_NO() {
        return INSURANCE_NO;
    }

    public void setINSURANCE_NO(String INSURANCE_NO) {
        this.INSURANCE_NO = INSURANCE_NO;
    }
}
