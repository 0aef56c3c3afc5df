package com.pelbenor.controlmysms.webservice.hlr.Infobip;

/**
 * Holds one HLR lookup result. Every field, including flags such as is_ported and is_roaming and
 * the err code, is kept as a String exactly as set, and nothing here parses or checks it.
 */
public class InfobipResponse {

	/**
	 * msisdn•The phone number being looked up
	 */
    private String destination;

    /** 
	 * • id•Infobip's unique ID for this mobile number
     */
    private String id;
    
    /** 
	 * • stat•The HLR job status
     */
    private String stat;
    
    /** 
	 *• IMSI•International mobile subscriber identity
     */
    private String IMSI;
    
    /** 
	 * • err•Infobip error code
     */
    private String err;
    
    /** 
	 * • orn•Original network number (MCC-MNC)
     */
    private String orn;
    
    /** 
	 * • pon•Ported network number (MCC-MNC)
     */
    private String pon;
    
    /** 
	 * • ron•Roaming network number (MCC-MNC)
     */
    private String ron;
    
    /** 
	 * • mccmnc•Ported or mapped current operator (MCCMNC) (Deprecated)
     */
    private String mccmnc;
    
    /** 
	 * • rcn•Roaming country numeric
     */
    private String rcn;
    
    /** 
	 * • ppm•Is phone ported (Deprecated)
     */
    private String ppm;
    
    /** 
	 * • onp•Original network prefix
     */
    private String onp;
    
    /** 
	 * • ocn•Original country (numeric)
     */
    private String ocn;
    
    /** 
	 * • ocp•Original country prefix
     */
    private String ocp;
    
    /** 
	 * • is_ported•Is phone ported
     */
    private String is_ported;
    
    /** 
	 * • rnp•Roaming network prefix
     */
    private String rnp;
    
    /** 
	 * • rcp•Roaming country prefix
     */
    private String rcp;
    
    /** 
	 * • is_roaming•Is roaming
     */
    private String is_roaming;
    
    /** 
	 * • pnp•Ported network prefix
     */
    private String pnp;
    
    /** 
	 * • pcn•Ported country numeric
     */
    private String pcn;
    
    /** 
	 * • pcp•Ported country prefix
     */
    private String pcp;
    
    
	public String getDestination()
	{
		return destination;
	}
	public void setDestination(String destination)
	{
		this.destination = destination;
	}
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getStat()
	{
		return stat;
	}
	public void setStat(String stat)
	{
		this.stat = stat;
	}
	/**
	 * Under JavaBeans naming this getter yields the property IMSI, not iMSI, because the first two
	 * letters after "get" are both upper case.
	 */
	public String getIMSI()
	{
		return IMSI;
	}
	/**
	 * The parameter is named iMSI so that the bare IMSI below refers to the field. Renaming the
	 * parameter to IMSI would turn the assignment into a no-op self-assignment.
	 */
	public void setIMSI(String iMSI)
	{
		IMSI = iMSI;
	}
	public String getErr()
	{
		return err;
	}
	public void setErr(String err)
	{
		this.err = err;
	}
	public String getOrn()
	{
		return orn;
	}
	public void setOrn(String orn)
	{
		this.orn = orn;
	}
	public String getPon()
	{
		return pon;
	}
	public void setPon(String pon)
	{
		this.pon = pon;
	}
	public String getRon()
	{
		return ron;
	}
	public void setRon(String ron)
	{
		this.ron = ron;
	}
	public String getMccmnc()
	{
		return mccmnc;
	}
	public void setMccmnc(String mccmnc)
	{
		this.mccmnc = mccmnc;
	}
	public String getRcn()
	{
		return rcn;
	}
	public void setRcn(String rcn)
	{
		this.rcn = rcn;
	}
	public String getPpm()
	{
		return ppm;
	}
	public void setPpm(String ppm)
	{
		this.ppm = ppm;
	}
	public String getOnp()
	{
		return onp;
	}
	public void setOnp(String onp)
	{
		this.onp = onp;
	}
	public String getOcn()
	{
		return ocn;
	}
	public void setOcn(String ocn)
	{
		this.ocn = ocn;
	}
	public String getOcp()
	{
		return ocp;
	}
	public void setOcp(String ocp)
	{
		this.ocp = ocp;
	}
	/**
	 * The underscore is kept in the accessor name, so the bean property derived from getIs_ported
	 * is is_ported, the same as the field. The same holds for getIs_roaming.
	 */
	public String getIs_ported()
	{
		return is_ported;
	}
	public void setIs_ported(String is_ported)
	{
		this.is_ported = is_ported;
	}
	public String getRnp()
	{
		return rnp;
	}
	public void setRnp(String rnp)
	{
		this.rnp = rnp;
	}
	public String getRcp()
	{
		return rcp;
	}
	public void setRcp(String rcp)
	{
		this.rcp = rcp;
	}
	public String getIs_roaming()
	{
		return is_roaming;
	}
	public void setIs_roaming(String is_roaming)
	{
		this.is_roaming = is_roaming;
	}
	public String getPnp()
	{
		return pnp;
	}
	public void setPnp(String pnp)
	{
		this.pnp = pnp;
	}
	public String getPcn()
	{
		return pcn;
	}
	public void setPcn(String pcn)
	{
		this.pcn = pcn;
	}
	public String getPcp()
	{
		return pcp;
	}
	public void setPcp(String pcp)
	{
		this.pcp = pcp;
	}
	
}
