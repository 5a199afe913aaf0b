package stubserver;

import stubserver.State.User;
import stubserver.StubServer.Fail;

import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Api.m;

/**
 * The face check. A user whom staff mark (admin POST /__stub/users/PHONE/face) must give the face picture
 * on file before booking: order/createContract answers -2529021 (the app's 去人脸验证) until he has one. The app's
 * face capture sends its best picture Base64 as imageBase64: api/updateFaceRecognitionPic and
 * api/orderVehicleUpdateFaceRecognitionPic put it on file (a body that is no picture: 2, 人脸识别失败);
 * api/getFaceContrastResult compares a new capture with the one on file (this machine reads no faces: the pictures'
 * bytes must be the same; else 2); api/getFaceCertificationInfo tells whether one is on file. The picture on file is
 * kept as an upload, /upload/face/AUTHID.jpg.
 */
final class Face {
    private final State st;
    /** Users asked for their face before booking. */
    private final Set<User> required = ConcurrentHashMap.newKeySet();
    /** The face picture on file, by user. */
    private final Map<User, byte[]> photos = new ConcurrentHashMap<>();

    Face(State st) {
        this.st = st;
    }

    /** Staff ask this user for his face before his next booking. */
    void require(User u) {
        required.add(u);
    }

    void register(Api api) {
        api.on(r -> {
            put(r.need(), picture(r.s("imageBase64")));
            return null;
        }, "api/updateFaceRecognitionPic", "api/orderVehicleUpdateFaceRecognitionPic");
        api.on(r -> {
            User u = r.need();
            byte[] onFile = photos.get(u);
            if (onFile == null) {
                throw new Fail(-2529020, "暂未检测到有效的认证照片");
            }
            if (!Arrays.equals(onFile, picture(r.s("imageBase64")))) {
                throw new Fail(2, "人脸验证失败，请确认是本人操作");
            }
            StubServer.log("face of " + u.phone + " matches the picture on file");
            return null;
        }, "api/getFaceContrastResult");
        api.on(r -> m("isForeign", 0, "hasFaceRecognitionImg", photos.containsKey(r.need()) ? 1 : 0,
                "isOverDistance", 0, "supplier", 1), "api/getFaceCertificationInfo");
        Api.Handler create = api.handler("order/createContract");
        api.on(r -> {
            User u = r.need();
            if (required.contains(u) && !photos.containsKey(u)) {
                throw new Fail(-2529021, "根据相关法律规定，您需要先进行人脸信息验证才可租车");
            }
            return create.handle(r);
        }, "order/createContract");
    }

    private void put(User u, byte[] img) {
        photos.put(u, img);
        st.putBlob("upload/face/" + u.authId + ".jpg", img, "image/jpeg");
        StubServer.log("face picture of " + u.phone + " on file (" + img.length + " bytes)");
    }

    /** The picture a capture sends (Base64 of a JPEG or PNG), else 2 人脸识别失败. */
    private static byte[] picture(String base64) {
        byte[] b;
        try {
            b = base64 == null ? new byte[0] : Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            b = new byte[0];
        }
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        if (!jpeg && !png) {
            throw new Fail(2, "人脸识别失败");
        }
        return b;
    }
}
