/*
 * Holds the data for one e-commerce sub-merchant application as plain serializable beans, with
 * Lombok @Data generating the getters, setters, equals, hashCode and toString. The nested static
 * classes group the license, organization certificate, identity document, settlement account,
 * contact and store sections, and the outer request refers to one instance of each. The class has
 * no logic: every field may be null, and the conditional "required" rules in the field comments
 * are not checked here.
 */
package com.talromex.experiment.wechatpay.v3.matadata.ecommerce;

import java.io.Serializable;

import lombok.Data;

/**
 * 申请单信息
 */
@Data
public class ApplyEcommerceRequest implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized instances readable after compatible edits to the
	 * fields; changing it makes earlier serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7160681228466868087L;

	/**
	 * 申请单编号字符串，二级商户自定义的申请单编号。必须保证在二级商户平台唯一，建议使用与商户自己业务申请单匹配的编号
	 */
	private String outRequestNo;

	/**
	 * 商户类型
	 */
	private String organizationType;

	/**
	 * 营业执照信息。商户/个体工商户/个人独资/合伙/个人合伙 必填
	 */
	private BusinessLicenseInfo businessLicenseInfo;

	/**
	 * 组织机构代码证信息。商户/事业单位/党政/民办非企业/其他组织 必填
	 */
	private OrganizationCertInfo organizationCertInfo;

	/**
	 * 证件类型。申请单需要法人、经营者信息时必填；当UBO信息需要照片时也需要填写
	 */
	private String idDocType;

	/**
	 * 身份证信息。id_doc_type为IDENTIFICATION_CARD时必填；当UBO信息需要照片时也需要填写
	 */
	private IdCardInfo idCardInfo;

	/**
	 * 其它类型证件信息。 id_doc_type 为非IDENTIFICATION_CARD时必填；当UBO信息需要照片时也需要填写
	 */
	private IdDocInfo idDocInfo;

	/**
	 * 是否需要填写结算银行账户信息
	 */
	private Boolean needAccountInfo;

	/**
	 * 结算银行账户信息。need_account_info为true时必填
	 */
	private AccountInfo accountInfo;

	/**
	 * 超级管理员信息
	 */
	private ContactInfo contactInfo;

	/**
	 * 店铺信息
	 */
	private SalesSceneInfo salesSceneInfo;

	/**
	 * 店铺简称
	 */
	private String merchantShortname;

	/**
	 * 特殊资质，在行业资质要求必须提供时使用
	 */
	private String qualifications;

	/**
	 * 补充材料
	 */
	private String businessAdditionPics;

	/**
	 * 补充说明
	 */
	private String businessAdditionDesc;

	/**
	 * Because the class is static it keeps no link to an outer instance, so it can be built,
	 * compared and serialized on its own and then set on the request.
	 */
	@Data
	public static class BusinessLicenseInfo implements Serializable {
		/**
		 * Each nested class needs its own serialVersionUID, because Serializable and the version
		 * check apply to each class separately.
		 */
		private static final long serialVersionUID = -2938612766705842212L;
		/**
		 * 营业执照照片，MediaID
		 */
		private String businessLicenseCopy;
		/**
		 * 注册号/统一社会信用代码，营业执照上的注册号或统一社会信用代码
		 */
		private String businessLicenseNumber;
		/**
		 * 商户名称，营业执照上的主体名称
		 */
		private String merchantName;
		/**
		 * 法人姓名
		 */
		private String legalPerson;
		/**
		 * 注册地址，营业执照上的地址。
		 */
		private String companyAddress;
		/**
		 * 营业期限
		 */
		private String businessTime;
	}

	/**
	 * Nothing here requires that only one of organizationCertInfo and businessLicenseInfo is set;
	 * both can be filled or both left null.
	 */
	@Data
	public static class OrganizationCertInfo implements Serializable {
		private static final long serialVersionUID = 5236598037125409124L;

		/**
		 * 组织机构代码证照片，MediaID。
		 */
		private String organizationCopy;
		/**
		 * 组织机构代码：组织机构代码证上的代码。
		 */
		private String organizationNumber;
		/**
		 * 组织机构代码证有效期限
		 */
		private String organizationTime;
	}

	/**
	 * This class is one of two alternatives chosen by the outer idDocType, with IdDocInfo as the
	 * other; setting both is not prevented.
	 */
	@Data
	public static class IdCardInfo implements Serializable {
		private static final long serialVersionUID = -512047518517352971L;

		/**
		 * 身份证正面照片，MediaID。id_doc_type为IDENTIFICATION_CARD时必填
		 */
		private String idCardCopy;
		/**
		 * 身份证反面照片，MediaID。id_doc_type为IDENTIFICATION_CARD时必填
		 */
		private String idCardNational;
		/**
		 * 经营者/法人姓名(id_doc_type为IDENTIFICATION_CARD时必填)
		 */
		private String idCardName;
		/**
		 * 经营者/法人身份证号码,id_doc_type为IDENTIFICATION_CARD时必填
		 */
		private String idCardNumber;
		/**
		 * 经营者/法人身份证有效期限，id_doc_type为IDENTIFICATION_CARD时必填
		 */
		private String idCardValidTime;

	}

	/**
	 * All values, including docPeriodEnd, are kept as raw strings, so no date format or range is
	 * checked here.
	 */
	@Data
	public static class IdDocInfo implements Serializable {
		private static final long serialVersionUID = -277252792520997383L;
		/**
		 * 经营者 / 法人姓名，id_doc_type为非IDENTIFICATION_CARD时必填
		 */
		private String idDocName;
		/**
		 * 证件号码，id_doc_type为非IDENTIFICATION_CARD时必填
		 */
		private String idDocNumber;

		/**
		 * 证件照片，id_doc_type为非IDENTIFICATION_CARD时必填
		 */
		private String idDocCopy;
		/**
		 * 证件有效期结束日期，id_doc_type为非IDENTIFICATION_CARD时必填
		 */
		private String docPeriodEnd;
	}

	/**
	 * The outer needAccountInfo is a Boolean rather than a boolean, so it can be null as well as
	 * true or false.
	 */
	@Data
	public static class AccountInfo implements Serializable {
		private static final long serialVersionUID = 129472149028899297L;

		/**
		 * 银行账户类型
		 */
		private String bankAccountType;

		/**
		 * 开户银行
		 */
		private String accountBank;
		/**
		 * 开户名称，银行开户主体名称
		 */
		private String accountName;
		/**
		 * 开户银行省市编码
		 */
		private String bankAddressCode;
		/**
		 * 开户银行联行号
		 */
		private String bankBranchId;
		/**
		 * 开户银行全称（含支行）
		 */
		private String bankName;
		/**
		 * 银行账号。银行账号类型为银行卡时，账号为银行卡卡号；如果账号类型为对公账户，账号为账户号码。
		 */
		private String accountNumber;
	}

	@Data
	public static class ContactInfo implements Serializable {
		private static final long serialVersionUID = -1516583360755775711L;
		/**
		 * 超级管理员类型
		 */
		private String contactType;
		/**
		 * 联系人姓名
		 */
		private String contactName;
		/**
		 * 联系人身份证号
		 */
		private String contactIdCardNumber;
		/**
		 * 联系人手机号
		 */
		private String mobilePhone;
		/**
		 * 联系人邮箱
		 */
		private String contactEmail;
	}

	/**
	 * The outer request holds at most one store section, since salesSceneInfo is a single
	 * reference and not a list.
	 */
	@Data
	public static class SalesSceneInfo implements Serializable {
		private static final long serialVersionUID = 1185026509827453862L;

		/**
		 * 店铺名称
		 */
		private String storeName;
		/**
		 * 店铺链接
		 */
		private String storeUrl;

		/**
		 * 店铺二维码，二维码图片，MediaID
		 */
		private String storeQrCode;

		/**
		 * 小程序ID，小程序Appid
		 */
		private String miniProgramSubAppid;
	}

}
