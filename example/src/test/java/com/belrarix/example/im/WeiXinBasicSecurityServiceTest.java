package com.belrarix.example.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrarix.im.framework.weixin.basic.WeiXinBasicSecurityService;
import com.belrarix.im.framework.weixin.basic.domain.WeiXinMedia;
import com.belrarix.im.framework.weixin.basic.domain.WeiXinSecurityToken;
import com.belrarix.im.framework.weixin.constants.WeiXinMediaType;
import com.belrarix.stubs.weixin.WeiXinApiServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;

/**
 * P1: WeiXin access token, server IPs and media upload as beans through the net functions of example-im.xml,
 * against the WeiXin API stand-in on localhost.
 */
public class WeiXinBasicSecurityServiceTest {

	private static WeiXinApiServer server;

	private static ClassPathXmlApplicationContext context;

	private static WeiXinBasicSecurityService service;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		server = new WeiXinApiServer(0, WeiXinApiServer.DEFAULT_APP_ID, WeiXinApiServer.DEFAULT_APP_SECRET).start();
		// the configuration's serverAddress, pointed at the free port the stand-in got
		final File config = File.createTempFile("weixin-net-configurer", ".xml");
		config.deleteOnExit();
		String xml = new String(StreamUtils.copyToByteArray(new ClassPathResource("com/belrarix/im/framework/weixin/weixin-net-configurer.xml").getInputStream()), "UTF-8");
		// Every occurrence of the default-port address is replaced with the real port; any other
		// address in the XML is left as it is.
		Files.write(config.toPath(), xml.replace("http://127.0.0.1:" + WeiXinApiServer.DEFAULT_PORT, "http://127.0.0.1:" + server.getPort()).getBytes("UTF-8"));
		// False delays refresh, so the post-processor added below is applied before beans are
		// created.
		context = new ClassPathXmlApplicationContext(new String[] { "spring/example-im.xml" }, false);
		context.addBeanFactoryPostProcessor(new BeanFactoryPostProcessor() {
			public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
				// The "file:" prefix makes Spring load the rewritten copy from the file system
				// instead of the classpath original.
				beanFactory.getBeanDefinition("weiXinNetFunctionExecutor").getPropertyValues().add("configLocation", "file:" + config.getAbsolutePath());
			}
		});
		context.refresh();
		service = context.getBean(WeiXinBasicSecurityService.class);
	}

	@AfterClass
	public static void stop() {
		context.close();
		server.stop();
	}

	@Test
	public void tokenServerIpsAndMediaUpload() throws Exception {
		WeiXinSecurityToken token = service.getAccessToken(WeiXinApiServer.DEFAULT_APP_ID);
		assertEquals(32, token.getAccess_token().length());
		assertEquals(7200, token.getExpires_in());

		assertEquals(Arrays.asList("127.0.0.1"), service.getWeiXinServerIP(token.getAccess_token()).getIp_list());

		File image = folder.newFile("logo.png");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, 1, 2 };
		Files.write(image.toPath(), bytes);
		WeiXinMedia media = service.uploadMedia(WeiXinMediaType.Image, token.getAccess_token(), image);
		assertEquals("image", media.getType());
		assertTrue(media.getCreated_at() > 0);
		assertArrayEquals(bytes, server.getMedia().get(media.getMedia_id()));
	}
}
