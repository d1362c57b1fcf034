/*
 * Streams a stored resource file to the client as an attachment. The file is found from a ResInfo
 * record looked up by ures_id. The full path is the injected upload root, then the record's
 * relative directory, then its real name. download and bbsdownload run the same steps. On any
 * failure both set status 404 and write no body.
 */
package com.welnelix.careu.actions.common;

import com.welnelix.careu.actions.BaseAction;
import com.welnelix.careu.dao.pojo.ResInfo;
import com.welnelix.careu.service.FileService;
import com.welnelix.careu.service.ResService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;

@Controller("resourceAction")
@Scope("prototype")
public class ResourceAction extends BaseAction
{
    private static final Logger log = LoggerFactory.getLogger(ResourceAction.class);

    @Resource(name = "resService")
    private ResService resService;

    @Resource(name = "fileService")
    private FileService fileService;

    /**
     * Id of the ResInfo record to fetch; it is also shown in the missing-file message.
     */
    private Long ures_id;
    private String path;

    public String getPath()
    {
        return this.path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public Long getUres_id()
    {
        return this.ures_id;
    }

    public void setUres_id(Long ures_id)
    {
        this.ures_id = ures_id;
    }

    /* 文件上传根目录(从配置中读取注入) */
    private String uploadRootDir;

    public void download()
    {
        try
        {
            log.debug("@@@@ download resources param -> riId:" + this.ures_id);

            // 获取ID对应的资源文件路径
            ResInfo r = resService.get(ures_id);

            String relativeDir = r.getResourceRelativeDirectory();
            String fileName = r.getResourceRealName();
            // Example: root "/data/up", directory "img/2" and name "a.png" give
            // "/data/up/img/2/a.png". A null part is joined as the text "null".
            String filePath = uploadRootDir + "/" + relativeDir + "/" + fileName;
            log.debug("#### filePath:" + filePath);
            File file = new File(filePath);
            // A missing file throws into the catch, so the client gets a 404 with no body.
            if (!file.exists())
            {
                throw new Exception("资源ID[" + ures_id + "]对应的文件不存在" + ",请与管理员联系.");
            }

            // 附件原始名称
            String originName = r.getResourceRealName();
            // The fallback only changes the download name in the header; the path above was
            // already built from the same value.
            originName = StringUtils.isEmpty(originName) ? "no_name" : originName;

            HttpServletResponse response = ServletActionContext.getResponse();

            // 设置response的Header
            response.setContentType(r.getResourceContentType()); // 设置Content-Type
            // URLEncoder turns the name into UTF-8 percent escapes and replaces spaces with "+".
            // Without this, non-ASCII names could not go into the header.
            response.setHeader("Content-Disposition", "attachment;fileName=" + URLEncoder.encode(originName, "UTF-8")); // 设置Content-Disposition
            // 新建输出流与输入流
            ServletOutputStream out = response.getOutputStream();
            // 文件输入流在 try 结束时关闭（写出失败时也关闭）
            try (InputStream bis = new BufferedInputStream(new FileInputStream(file)))
            {
                // Content-Length comes from available() on the stream just opened, before any
                // read, and is held in an int.
                int fileSize = bis.available();
                response.setContentLength(fileSize);

                int b = 0;
                // The file is copied in 1024-byte chunks. Writing only b bytes keeps the last,
                // shorter chunk from sending leftover buffer bytes.
                byte[] buffer = new byte[1024];
                while ((b = bis.read(buffer)) != -1)
                {
                    out.write(buffer, 0, b);
                }
            }
            // The response stream is flushed after the file stream has closed; it is not closed
            // here.
            out.flush();
            log.info("@@@@@ 输出流清理完毕");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            log.error(e.getMessage());
            // Any failure, including a failed record lookup, ends as 404. The status has no effect
            // once the response has been committed by written bytes.
            ServletActionContext.getResponse().setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    /**
     * Runs the same lookup, header and copy steps as download.
     */
    public void bbsdownload()
    {
        try
        {
            log.debug("@@@@ download resources param -> riId:" + this.ures_id);

            // 获取ID对应的资源文件路径
            ResInfo r = resService.get(ures_id);

            String relativeDir = r.getResourceRelativeDirectory();
            String fileName = r.getResourceRealName();
            String filePath = uploadRootDir + "/" + relativeDir + "/" + fileName;
            log.debug("#### filePath:" + filePath);
            File file = new File(filePath);
            if (!file.exists())
            {
                throw new Exception("资源ID[" + ures_id + "]对应的文件不存在" + ",请与管理员联系.");
            }

            // 附件原始名称
            String originName = r.getResourceRealName();
            originName = StringUtils.isEmpty(originName) ? "no_name" : originName;

            HttpServletResponse response = ServletActionContext.getResponse();

            // 设置response的Header
            response.setContentType(r.getResourceContentType()); // 设置Content-Type
            response.setHeader("Content-Disposition", "attachment;fileName=" + URLEncoder.encode(originName, "UTF-8")); // 设置Content-Disposition
            // 新建输出流与输入流
            ServletOutputStream out = response.getOutputStream();
            // 文件输入流在 try 结束时关闭（写出失败时也关闭）
            try (InputStream bis = new BufferedInputStream(new FileInputStream(file)))
            {
                int fileSize = bis.available();
                response.setContentLength(fileSize);

                int b = 0;
                byte[] buffer = new byte[1024];
                while ((b = bis.read(buffer)) != -1)
                {
                    out.write(buffer, 0, b);
                }
            }
            out.flush();
            log.info("@@@@@ 输出流清理完毕");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            log.error(e.getMessage());
            ServletActionContext.getResponse().setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    /**
     * The dir_upload_root property is injected through this setter and is the root for every
     * download path.
     */
    @Value("${dir_upload_root}")
    public void setUploadRootDir(String uploadRootDir)
    {
        this.uploadRootDir = uploadRootDir;
    }

}
