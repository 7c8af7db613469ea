/*
 * Defines the one-byte codes of a device protocol and enums that sort those codes into groups. The
 * R_ constants tag readings sent back by the device, and the second block tags parameter-setting
 * commands. testData.dataType and testSetting.settingType turn a code into its group, so callers
 * can branch on the group rather than on each code. Interface fields are implicitly public static
 * final, so every code is a compile-time constant and can be a switch case label directly. The two
 * tables share values (0x09 is both R_DCTc and EnviTemperature), so a caller must know which table
 * a byte belongs to before picking a lookup.
 */
package org.sylavik.diancifawork.mydevice;

public interface TestingDevice {
    /**
     * Reply codes run from 0x00 to 0x1E with no value repeated, which the switch in
     * testData.dataType needs because duplicate case labels would not compile. They are typed byte
     * so they match that byte argument without a cast.
     */
    byte R_T1=0x01,
            R_T2=0x02,
            R_Fm=0x03,
            R_DCUp=0X04,R_DCIp=0X05,R_DCUh=0X06,R_DCIh=0X07,R_DCTp=0X08,R_DCTc=0X09,
            R_ACUp=0X0A,R_ACIp=0X0B,R_ACUh=0X0C,R_ACIh=0X0D,R_ACTp=0X0E,R_ACTc=0X0F,
            R_TestingStatus=0X10,R_TestingErrorStatus=0X11,R_Pw=0X00,R_Du=0X12,R_Pw_S=0X1D,R_I=0X1C,R_U=0X1B,
            R_R0andPF=0X17,R_Tandf=0X18,R_Fq=0X14,R_Du_CL=0X15,R_Nc=0X16,R_PandS=0X19,R_Pw_CL=0X13,
            R_RandP=0X1A,R_CycleErrorStatus=0X1E;
    /***************************************参数设置指令***********************************************************************************************************************************/
    byte EnviTemperature                              = 0x09, /*环境温度*/
             InitResistance                                   = 0x0A, /*包容电阻初始值*/
             Cylidiameter                                     = 0x2E, /*圆片直径*/
             QtDcCurPeakUp                                    = 0x1C, /*DC电流峰值上限*/
             QtDcCurPeakDown                                  = 0x1E, /*DC电流峰值下限*/
             QtDcCurHoldUp                                    = 0x20, /*DC电流保持值上限*/
             QtDcCurHoldDown                                  = 0x22, /*DC电流保持值下限*/
             QtDcPeakTimeUp                                   = 0x24, /*DC电流峰值时间上限*/
             QtDcPeakTimeDown                                 = 0x26, /*DC电流峰值时间下限*/
             QtDcCloseTime                                    = 0x28, /*DC触点接触时间*/
             QtAcCurPeakUp                                    = 0x1d, /*AC电流峰值上限*/
             QtAcCurPeakDown                                  = 0x1f, /*AC电流峰值下限*/
             QtAcCurHoldUp                                    = 0x21, /*AC电流保持值上限*/
             QtAcCurHoldDown                                  = 0x23, /*AC电流保持值下限*/
             QtAcPeakTimeUp                                   = 0x25, /*AC电流峰值时间上限*/
             QtAcPeakTimeDown                                 = 0x27, /*AC电流峰值时间下限*/
             QtAcCloseTime                                    = 0x29, /*AC触点接触时间*/
             QtT1                                             = 0x19, /*首次动作时间*/
             QtT2                                             = 0x1A, /*返回时间*/
             QtFm                                             = 0x1B, /*弹跳次数*/
             Qtdu                                             = 0x2D, /*测试电压*/
             SigleCtrlTest                                    = 0x2C, /*单步控制及测试指令*/
             DCCtrlTest                                       = 0x2B, /*DC控制及测试指令*/
             LifeTestFreq                                     = 0x13, /*循环测试频率*/
             LifeTestDuty                                     = 0x14, /*循环测试占空比*/
             LifeTestTolNum                                   = 0x15, /*循环测试总次数*/
             LifeTestTime                                     = 0x16, /*循环测试时间*/
             LifeTestPreJudgePer                              = 0x17, /*循环测试预判断百分比*/
             LifeTestArdNum                                   = 0x30; /*循环测试执行测试指令*/
    /*****************************************命令回复应答帧*********************************************************************************************************************************/
    enum testCallback {
        ReadSettingCB,
        WriteSettingCB,
        AuthenticationCheck,
        SetModeCB,
        ReadDataCB,
        StopTestCB
    }

    enum dataType {
        INT,
        FLOAT0,
        FLOAT1,
        FLOAT2,
        BFB,
        TIM,
        FLOAT3
    }

    enum deviceStatus {
        Response,
        Cyclelife,
        ElectricPara,
        single,
        EnergyPara,
        Cyclelife_TestStop,
        ElectricPara_TestStop,
        single_TestStop,
        Stopped,
        setting_Upload,
        setting_download,
        Available
    }

    /**
     * Groups for incoming reply codes; unkownData is the fallback, so dataType returns a non-null
     * value for every byte.
     */
    enum testData {
        ResponseData,
        CyclelifeData,
        ElectricParaData,
        SingleData,
        EnergyParaData_DC,
        EnergyParaData_AC,
        TestingStatusData,
        unkownData;

        /**
         * Fall-through switch in which each run of cases shares one assignment and break. For
         * example, R_DCTp (0x08) gives EnergyParaData_DC and R_Pw_S (0x1D) gives SingleData. R_Pw
         * and R_Du join T1, T2 and Fm under ResponseData, and all three status codes give
         * TestingStatusData.
         */
        public static testData dataType(byte R_signal) {
            testData temp;
            switch (R_signal) {
                case R_Pw:
                case R_T1:
                case R_T2:
                case R_Fm:
                case R_Du:
                    temp = ResponseData;
                    break;
                case R_DCUp:
                case R_DCIp:
                case R_DCUh:
                case R_DCIh:
                case R_DCTp:
                case R_DCTc:
                    temp = EnergyParaData_DC;
                    break;
                case R_ACUp:
                case R_ACIp:
                case R_ACUh:
                case R_ACIh:
                case R_ACTp:
                case R_ACTc:
                    temp = EnergyParaData_AC;
                    break;
                case R_Pw_S:
                    temp = SingleData;
                    break;
                case R_TestingStatus:
                case R_TestingErrorStatus:
                case R_CycleErrorStatus:
                    temp = TestingStatusData;
                    break;
                case R_Pw_CL:
                case R_Fq:
                case R_Du_CL:
                case R_Nc:
                    temp = CyclelifeData;
                    break;
                case R_R0andPF:
                case R_Tandf:
                case R_PandS:
                case R_RandP:
                case R_U:
                case R_I:
                    temp = ElectricParaData;
                    break;
                default:
                    // Any byte not listed, such as 0x1F or a negative byte, yields unkownData
                    // rather than an exception.
                    temp = unkownData;
            }
            return temp;
        }
    }

    enum ACDC {
        AC, DC
    }

    /**
     * Groups of parameter-setting commands as returned by settingType; unkown covers bytes outside
     * the parameter table.
     */
    enum testSetting {
        public_setting,
        response_setting,
        lifetest_setting,
        electric_setting,
        cylidiameterANDqtDc,
        qtAc,
        unkown;

        /**
         * Each case group returns at once, so no break is needed. For example, LifeTestArdNum
         * (0x30) gives lifetest_setting and Qtdu (0x2D) gives response_setting.
         */
        public static testSetting settingType(byte settingSignal) {
            switch (settingSignal) {
                case EnviTemperature:
                case InitResistance: {
                    return electric_setting;
                }
                case LifeTestFreq:
                case LifeTestDuty:
                case LifeTestTolNum:
                case LifeTestTime:
                case LifeTestPreJudgePer:
                case LifeTestArdNum:
                    return lifetest_setting;
                case QtT1:
                case QtT2:
                case QtFm:
                case Qtdu:
                    return response_setting;
                case QtAcCurPeakUp:
                case QtAcCurPeakDown:
                case QtAcCurHoldUp:
                case QtAcCurHoldDown:
                case QtAcPeakTimeUp:
                case QtAcPeakTimeDown:
                case QtAcCloseTime:
                    return qtAc;
                case QtDcCurPeakUp:
                case QtDcCurPeakDown:
                case QtDcCurHoldUp:
                case QtDcCurHoldDown:
                case QtDcPeakTimeUp:
                case QtDcPeakTimeDown:
                case QtDcCloseTime:
                // Cylidiameter is grouped with the DC thresholds, so a diameter write gets the
                // same class as any DC limit.
                case Cylidiameter:
                    return cylidiameterANDqtDc;
                case DCCtrlTest:
                case SigleCtrlTest:
                    return public_setting;
                default:
                    // Only bytes matching none of the parameter codes get here, for example 0x00
                    // or any negative byte.
                    return unkown;
            }
        }
    }
}
