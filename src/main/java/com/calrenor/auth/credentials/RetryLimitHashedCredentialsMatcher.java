/*
 * Counts login attempts per username in a Shiro cache and rejects any attempt beyond the
 * configured limit. It lets one configured super user log in by comparing plain text passwords.
 * Every other user's password is checked by the inherited hashed comparison. Each call first bumps
 * the counter, then checks the password. Only a successful match removes the counter, so failed
 * attempts keep adding up until the cache entry goes away.
 */
package com.calrenor.auth.credentials;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.ExcessiveAttemptsException;
import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * 自定义CredentialsMatcher,实现重试次数限制，防爆破
 *
 */
public class RetryLimitHashedCredentialsMatcher extends HashedCredentialsMatcher {

    private static final Logger logger = LoggerFactory.getLogger(RetryLimitHashedCredentialsMatcher.class);

    @Value("${auth.retryNums}")
    private int retryNums;
    @Value("${auth.superUserAvailable}")
    private boolean superUserAvailable;
    @Value("${auth.superUser}")
    private String superUser;
    @Value("${auth.superPass}")
    private String superPass;

    /**
     * Holds one AtomicInteger per username. If the cache manager returns null, every check below
     * skips counting and only the password is compared.
     */
    private Cache<String, AtomicInteger> passwordRetryCache;

    public RetryLimitHashedCredentialsMatcher(CacheManager cacheManager) {
        logger.debug("retryNums={},superUserAvailable={},superUser={}",retryNums,superUserAvailable,superUser);
        passwordRetryCache = cacheManager.getCache("shiro_cache_passwordRetry");
        if(passwordRetryCache == null){
            logger.warn("PasswordRetryCache is null! retry limit will not work!");
        }
    }

    /**
     * Shiro calls this with the submitted token and the info returned by the realm.
     */
    @Override
    public boolean doCredentialsMatch(AuthenticationToken token, AuthenticationInfo info) {

        String username = (String) token.getPrincipal();

        //retry count + 1
        if(passwordRetryCache != null){
            AtomicInteger retryCount = passwordRetryCache.get(username);
            if (retryCount == null) {
                retryCount = new AtomicInteger(0);
                passwordRetryCache.put(username, retryCount);
            }
            // Counting happens before the password check, so correct passwords are counted too.
            // With retryNums=5, the sixth call makes the count 6, which is more than 5, and it
            // throws even if the password is right.
            if (retryCount.incrementAndGet() > retryNums) {
                logger.error("User:{} login error! retryTimes={}",username,retryCount.get());
                // if retry count > retryNums throw
                throw new ExcessiveAttemptsException();
            }
        }

        boolean matches = false;
        // The super user's password is compared to superPass as plain text, so the salt and hash
        // settings do not apply.
        if(superUser.equals(username) && superUserAvailable){
            // Credentials are cast to char[], which holds for Shiro's UsernamePasswordToken.
            if (superPass.equals(String.valueOf(((char[])token.getCredentials())))) {
                matches = true;
            }
        } else {
            matches = super.doCredentialsMatch(token, info);
        }
        // A failed match leaves the count as it is, so the next attempt starts from the raised
        // value.
        if(passwordRetryCache != null && matches){
            logger.debug("User:{} login success! clean retryTimes cache!",username);
            //clear retry count
            passwordRetryCache.remove(username);
        }
        return matches;
    }
}
