/*
 * Integer action-type codes, grouped by region comments into six-digit ranges by leading digits:
 * 101xxx under FMP, 102xxx under SSO, 200xxx under Cloud, 220xxx under OMI and 300xxx under PMI.
 * SYS_KEEP alone uses zero. No two constants here share a value.
 */
package hw.topevery.framework.omi;

public class ActTypeConst
{
	//系统预留
	public static final int SYS_KEEP = 0;

	// region FMP
	public static final int FMP_File_Upload = 101001;
	public static final int FMP_File_Download = 101002;
	public static final int FMP_Img_Thumbnail = 101003;
	// endregion

	// region SSO
	public static final int SSO_INS_PASSPORT = 102001;
	public static final int SSO_CHANGED_EXPIRE_DATE = 102002;
	public static final int SSO_LOGIN_BY_TOKEN_KEY = 102003;
	public static final int SSO_LOGIN = 102004;
	/**
	 * LOGIN_RSA takes 102009, after SSO_VERIFY_TOKEN's 102008, although it is declared earlier in
	 * the list.
	 */
	public static final int LOGIN_RSA = 102009;
	public static final int SSO_Check_Token = 102005;
	public static final int SSO_LOGINOUT = 102006;
	public static final int SSO_REFRESH_TOKEN = 102007;
	public static final int SSO_VERIFY_TOKEN = 102008;//验证TOKEN有效性
	// endregion

	// region Cloud
	public static final int CLOUD_CFG_SYN = 200001;
	// endregion

	// region PMI
	public static final int PMI_USER_SYN = 300001;//用户、机构自动同步
	public static final int PMI_DEPT_SYN = 300002;
	// endregion

	// region OMI
	public static final int Syn_User_Curr_Status_Nt = 220012;	//人员当前实时状态同步
	public static final int Syn_Car_Curr_Status_Nt = 220013;	//车辆当前实时状态
	// endregion
}
