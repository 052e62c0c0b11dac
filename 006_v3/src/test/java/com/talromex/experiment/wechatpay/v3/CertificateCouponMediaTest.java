package com.talromex.experiment.wechatpay.v3;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.certificate.Certificate;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.CouponEntity;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.QueryByUseMchResponse;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.QueryUserCouponRequest;
import com.talromex.experiment.wechatpay.v3.matadata.coupon.SendCouponRequest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** W2 certificates, W3 coupons, W4 image upload. */
class CertificateCouponMediaTest extends StubTestBase {

	@Test
	void certificatesListThePlatformCertificate() throws Exception {
		Certificate cert = pay.getCertificateService().getCertificates().getData().get(0);
		assertThat(cert.getSerialNo()).isEqualTo("5B1E2D3C4F60718293");
		assertThat(cert.getEffectiveTime()).isBefore(cert.getExpireTime());
		assertThat(cert.getEncryptCertificate().getAlgorithm()).isEqualTo("AEAD_AES_256_GCM");
	}

	@Test
	void sentCouponsAreListedPerUserAndStock() throws Exception {
		String first = pay.getCouponService().send(coupon("u-1", "stock-a", 500)).getCouponId();
		pay.getCouponService().send(coupon("u-1", "stock-b", 300));
		pay.getCouponService().send(coupon("u-2", "stock-a", 100));
		QueryUserCouponRequest query = new QueryUserCouponRequest();
		query.setOpenid("u-1");
		query.setAppid("wx0stubapp");
		assertThat(pay.getCouponService().queryCoupons(query).getTotalCount()).isEqualTo(2);
		query.setStockId("stock-a");
		QueryByUseMchResponse found = pay.getCouponService().queryCoupons(query);
		CouponEntity only = found.getData().get(0);
		assertThat(found.getData()).hasSize(1);
		assertThat(only.getCouponId()).isEqualTo(first);
		assertThat(only.getStatus()).isEqualTo(CouponEntity.STATUS_SENDED);
		assertThat(only.getNormalCouponInformation().getCouponAmount()).isEqualTo(500);
		assertThat(only.getCreateTime()).isNotNull();

		query.setAppid(null);
		assertThatThrownBy(() -> pay.getCouponService().queryCoupons(query)).isInstanceOf(WxPayException.class)
				.hasMessage("appid is required");
	}

	private static SendCouponRequest coupon(String openid, String stock, int value) {
		return new SendCouponRequest().setOpenid(openid).setStockId(stock).setOutRequestNo(openid + stock)
				.setStockCreatorMchid(MCH_ID).setAppid("wx0stubapp").setCouponValue(value).setCouponMinimum(value * 2);
	}

	@Test
	void uploadGivesOneMediaIdPerContent(@TempDir Path dir) throws Exception {
		File image = Files.write(dir.resolve("shop front.jpg"), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 }).toFile();
		File copy = Files.write(dir.resolve("copy.jpg"), Files.readAllBytes(image.toPath())).toFile();
		String mediaId = pay.getMediaService().uploadImage(image).getMediaId();
		assertThat(mediaId).startsWith("stub-media-");
		assertThat(pay.getMediaService().uploadImage(copy).getMediaId()).isEqualTo(mediaId);
	}
}
