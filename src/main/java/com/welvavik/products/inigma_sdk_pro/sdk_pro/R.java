package com.welvavik.products.inigma_sdk_pro.sdk_pro;

public final class R {
}
