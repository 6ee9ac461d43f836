/*
 * Collects the string names of object kinds as public constants of an interface, so any code can
 * refer to a kind by a symbol instead of a literal. The interface has no methods. Each member is
 * implicitly public, static and final, and the values are compile-time constants copied into the
 * classes that use them, so changing a value here needs those classes recompiled. Values are
 * case-sensitive and often differ from the constant name.
 */
package com.torvevia.components.explorer.model.actions;

/**
 * A convenience class with constant, public static Strings representing
 * the various Business Objects default set of kinds. 
 * 
 *
 */
public interface Kinds
{
    
    /**
     * Holds the dotted value "MetaData.DataConnection", the same string as DATACONNECTION below,
     * so the two constants compare equal.
     */
    public static final String CONNECTION = "MetaData.DataConnection";
    public static final String EVENT = "Event";
    public static final String EXCEL = "Excel";
    public static final String FAVORITESF = "FavoritesFolder";
    public static final String FOLDER = "Folder";
    public static final String LICENSEKEY = "LicenseKey";
    public static final String PDF = "Pdf";
    public static final String CRYSTAL_REPORT = "CrystalReport";
    public static final String RTF = "Rtf";
    public static final String SERVER = "Server";
    public static final String SERVERGROUP = "ServerGroup";
    public static final String SHORTCUT = "Shortcut";
    /**
     * The value is "Txt", not "Text"; compare against the constant rather than a spelled-out word.
     */
    public static final String TEXT = "Txt";
    public static final String USER = "User";
    public static final String USERGROUP = "UserGroup";
    public static final String WORD = "Word";
    public static final String OBJECTPACKAGE = "ObjectPackage";
    
    public static final String CALENDAR = "Calendar";
    public static final String POWERPOINT = "Powerpoint";
    public static final String HYPERLINK = "Hyperlink";
    public static final String PROGRAM = "Program";
    public static final String INFOVIEW = "InfoView";
    public static final String APPFOUNDATION = "AppFoundation";
    public static final String DESIGNER = "Designer";
    public static final String WEBINTELLIGENCE = "WebIntelligence";
    public static final String CATEGORY = "Category";
    public static final String PERSONALCAT = "PersonalCategory";
    public static final String OVERLOAD = "Overload";
    
    /**
     * Distinct from WEBINTELLIGENCE: "Webi" and "WebIntelligence" are different strings, so code
     * matching one will not match the other.
     */
    public static final String WEBI = "Webi";
    public static final String REPORTCONVTOOL = "ReportConvTool";
    
    /**
     * These three names use mixed case, unlike the other constants, but are referenced the same
     * way.
     */
    public static final String FullClient = "FullClient";
    public static final String FullClientAddin = "FullClientAddin";
    public static final String FullClientTemplate = "FullClientTemplate";
    
    public static final String UNIVERSE = "Universe";
    public static final String STRATEGY_BUILDER = "StrategyBuilder";
    public static final String INBOX = "Inbox";
    public static final String ANALYTIC = "Analytic";
    public static final String XCELSIUS = "Xcelsius";
    public static final String ANALYSIS="Analysis";
    public static final String FLASH="Flash";
    public static final String MYINFOVIEW="MyInfoView";
    public static final String DESTINATION="Destination";
    public static final String AFDASHBOARDPAGE="AFDashboardPage";
    public static final String CMC="CMC";
    public static final String DISCUSSIONS="Discussions";
	/**
	 * These values begin with a lowercase "sec" prefix, so a case-sensitive match needs that exact
	 * spelling.
	 */
	public static final String SEC_ENTERPRISE="secEnterprise";
	public static final String SEC_LDAP="secLDAP";
	public static final String SEC_WINDOWSNT="secWindowsNT";
	public static final String SEC_WINAD="secWinAD";

    public static final String DISKUNMANAGED = "DiskUnmanaged";
    public static final String FTP = "Ftp";
    public static final String SMTP = "Smtp";
    
    public static final String AGNOSTIC="Agnostic";
    public static final String DELTASTORE="DeltaStore";
    public static final String MESSAGE="Message";
    public static final String SERVICE="Service";
    public static final String INSTALLATIONPROFILE="InstallationProfile";
    public static final String REMOTECLUSTER="RemoteCluster";
    public static final String REPLICATION="Replication";
    public static final String SEARCH="Search";
    
    /**
     * The constant name adds a suffix the value lacks: its value is just "Managed".
     */
    public static final String MANAGED_DEST="Managed";
    
    public static final String PUBLICATION = "Publication";
    public static final String PROFILE = "Profile";
    public static final String ENCYCLOPEDIA = "Encyclopedia";
    
    /**
     * Same value as CONNECTION; either constant may be used, and an equality check against one
     * also matches the other.
     */
    public static final String DATACONNECTION = "MetaData.DataConnection";
}
